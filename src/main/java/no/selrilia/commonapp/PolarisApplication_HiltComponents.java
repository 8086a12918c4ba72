package no.selrilia.commonapp;

import a6.a_2;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

import java.util.Map;
import java.util.Set;

import no.selrilia.commonapp.broadcast.NotificationSubscriptionBroadcastReceiver_GeneratedInjector;

/**
 * Holds the component types for each Hilt scope, from singleton down to view model; the abstract
 * methods are filled in by the generated graph.
 */
public final class PolarisApplication_HiltComponents {
  private PolarisApplication_HiltComponents() {
  }

  /**
   * Application-wide component; it also injects the application and the subscription broadcast
   * receiver.
   */
  public abstract static class SingletonC implements 
      u5.a_2.a_3,
      ActivityRetainedComponentManager.ActivityRetainedComponentBuilderEntryPoint,
      a_2,
      PolarisApplication_GeneratedInjector,
      NotificationSubscriptionBroadcastReceiver_GeneratedInjector {
    @Override
    public abstract Set<Boolean> getDisableFragmentGetContextFix();

    @Override
    public abstract w5.b_2 retainedComponentBuilder();

    public abstract w5.d_2 serviceComponentBuilder();
  }

  /**
   * Per-service component, built from the service instance.
   */
  public abstract static class ServiceC implements 
      t5.d_2,
      a_2 {
    interface Builder extends w5.d_2 {
      t5.d_2 build();

      w5.d_2 service(Service service);
    }
  }

  /**
   * Component that outlives configuration changes and creates activity components.
   */
  public abstract static class ActivityRetainedC implements 
      t5.b_2,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      ActivityRetainedComponentManager.ActivityRetainedLifecycleEntryPoint,
      a_2 {
    @Override
    public abstract w5.a_2 activityComponentBuilder();

    @Override
    public abstract s5.a_2 getActivityRetainedLifecycle();

    interface Builder extends w5.b_2 {
      @Override
      t5.b_2 build();
    }
  }

  /**
   * Per-activity component; it injects the three activities listed and builds fragment, view and
   * view model components.
   */
  public abstract static class ActivityC implements 
      t5.a_2,
      x5.a_2.a_3,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      a_2,
      BookmarkActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector {
    public abstract w5.e_2 viewComponentBuilder();

    @Override
    public abstract w5.c_2 fragmentComponentBuilder();

    public abstract w5.f_2 getViewModelComponentBuilder();

    /**
     * Keys of view models that Hilt creates; other view models fall back to the default factory.
     */
    public abstract Set<String> getViewModelKeys();

    @Override
    public abstract x5.a_2.c_2 getHiltInternalFactoryFactory();

    interface Builder extends w5.a_2 {
      @Override
      w5.a_2 activity(Activity activity);

      @Override
      t5.a_2 build();
    }
  }

  public abstract static class ViewWithFragmentC implements 
      t5.g_2,
      a_2 {
    interface Builder extends w5.g_2 {
      t5.g_2 build();

      w5.g_2 view(View view);
    }
  }

  /**
   * Per-fragment component; it injects the push categories settings fragment.
   */
  public abstract static class FragmentC implements 
      t5.c_2,
      x5.a_2.b_2,
      a_2,
      SettingsPushCategoriesFragment_GeneratedInjector {
    public abstract w5.g_2 viewWithFragmentComponentBuilder();

    @Override
    public abstract x5.a_2.c_2 getHiltInternalFactoryFactory();

    interface Builder extends w5.c_2 {
      @Override
      t5.c_2 build();

      @Override
      w5.c_2 fragment(Fragment fragment);
    }
  }

  public abstract static class ViewC implements 
      t5.e_2,
      a_2 {
    interface Builder extends w5.e_2 {
      t5.e_2 build();

      w5.e_2 view(View view);
    }
  }

  /**
   * Per-view-model component built from a SavedStateHandle and a lifecycle.
   */
  public abstract static class ViewModelC implements 
      t5.f_2,
      x5.d_2.b_2,
      a_2 {
    /**
     * Maps view model keys to providers, so a missing entry means the model was not bound.
     */
    @Override
    public abstract Map<String, c6.a_2<ViewModel>> getHiltViewModelMap();

    interface Builder extends w5.f_2 {
      @Override
      t5.f_2 build();

      @Override
      w5.f_2 savedStateHandle(SavedStateHandle handle);

      @Override
      w5.f_2 viewModelLifecycle(s5.c_2 lifecycle);
    }
  }

  /**
   * These builder modules bind each concrete Builder to its generic builder type so parent
   * components can create children.
   */
  interface ViewWithFragmentCBuilderModule {
    w5.g_2 bind(ViewWithFragmentC.Builder builder);
  }

  interface FragmentCBuilderModule {
    w5.c_2 bind(FragmentC.Builder builder);
  }

  interface ViewCBuilderModule {
    w5.e_2 bind(ViewC.Builder builder);
  }

  interface ViewModelCBuilderModule {
    w5.f_2 bind(ViewModelC.Builder builder);
  }

  interface ActivityCBuilderModule {
    w5.a_2 bind(ActivityC.Builder builder);
  }

  interface ActivityRetainedCBuilderModule {
    w5.b_2 bind(ActivityRetainedC.Builder builder);
  }

  interface ServiceCBuilderModule {
    w5.d_2 bind(ServiceC.Builder builder);
  }
}
