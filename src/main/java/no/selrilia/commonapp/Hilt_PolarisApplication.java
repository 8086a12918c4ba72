/*
 * Owns the application's component manager, whose supplier builds the singleton component around
 * this application. It also injects the application once, from onCreate.
 */
package no.selrilia.commonapp;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for PolarisApplication: it holds the singleton component, built on first use from the
 * application context, and injects the application before its onCreate runs.
 */
public abstract class Hilt_PolarisApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * The manager calls this supplier when the component is first asked for, passing this
   * application as the context for the singleton bindings.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerPolarisApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_PolarisApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection runs before super.onCreate, so a subclass's members are set once its onCreate has
    // made its super call.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag stops a second injection, and injectPolarisApplication currently sets no members.
    if (!injected) {
      injected = true;
      ((PolarisApplication_GeneratedInjector) generatedComponent()).injectPolarisApplication(UnsafeCasts.<PolarisApplication>unsafeCast(this));
    }
  }
}
