/*
 * Base for a preference-screen fragment that takes part in Hilt injection. On attach it wraps the
 * host context in a component-aware wrapper and then injects the subclass once through the
 * fragment component. The component manager is created lazily under double-checked locking and
 * backs generatedComponent(), which inject() casts to the fragment's injector interface.
 * getContext() and onGetLayoutInflater() hand out wrapped contexts, so lookups and inflated views
 * see the fragment's component. The default ViewModel factory is routed through Hilt's fragment
 * factory.
 */
package no.selrilia.commonapp;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceFragmentCompat;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingsPushCategoriesFragment extends PreferenceFragmentCompat implements GeneratedComponentManagerHolder {
  /**
   * Built on the first attach and reused afterwards; it stays null until then, and the check in
   * onAttach(Activity) relies on that.
   */
  private ContextWrapper componentContext;

  /**
   * volatile so the unlocked first read in getComponentManager sees a fully constructed instance.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector call, so a second onAttach does not inject again.
   */
  private boolean injected = false;

  /**
   * Copied from the host context's flag when the wrapper is built; when true, getContext returns
   * the stored wrapper even while super.getContext() is null.
   */
  private boolean disableGetContextFix;

  public GeneratedComponentManager<?> componentManager() {
    return getComponentManager();
  }

  private void initializeComponentContext() {
    // Only the first call builds the wrapper; later attaches keep the first one.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With the fix enabled, a detached fragment reports no context, as a plain fragment would.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  /**
   * Injects the fragment once, when it is attached.
   */
  protected void inject() {
    // The cast needs generatedComponent() to return a component that implements the fragment
    // injector; otherwise a ClassCastException is thrown.
    if (!injected) {
      injected = true;
      ((SettingsPushCategoriesFragment_GeneratedInjector) generatedComponent()).injectSettingsPushCategoriesFragment(((SettingsPushCategoriesFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public void onAttach(Context context) {
    // The wrapper is built from super.getContext() after the superclass attach, and inject() then
    // fills members before subclass code that follows onAttach uses them.
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a wrapper, so views this fragment inflates resolve through the
    // fragment's component.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  /**
   * Returns the component manager, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // The unlocked check skips the lock once the manager is set, and the locked recheck stops two
    // threads from creating two managers.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Guards against onAttach being called again with a different activity
    ContextWrapper wrapper = componentContext;
    // A null wrapper marks the first attach and passes; otherwise the activity behind the stored
    // wrapper must be this same activity, or checkState throws.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }

  /**
   * Creates the component manager stored by {@link #getComponentManager()}.
   */
  protected FragmentComponentManager createComponentManager() {
    // Subclasses may override this; getComponentManager calls it at most once per instance.
    return new FragmentComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Each call goes through the single lazily created manager, so inject() and any other caller
    // get the same component.
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes the superclass factory as the delegate to Hilt's fragment factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
