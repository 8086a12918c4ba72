/*
 * Declares the abstract component types of Hilt's scope tree: singleton, activity-retained,
 * activity, fragment, view, view-with-fragment, view-model and service. Each type lists the
 * injector interfaces of the classes it can inject, together with the entry points that Hilt's
 * managers call. Child scopes are reached through builders. The singleton hands out the retained
 * and service builders, and the retained component hands out the activity builder. The activity
 * hands out the fragment, view and view-model builders, and the fragment hands out the
 * view-with-fragment builder. The trailing interfaces bind each nested Builder to its library
 * builder type.
 */
package no.selrilia.commonapp;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import no.selrilia.commonapp.broadcast.NotificationSubscriptionBroadcastReceiver_GeneratedInjector;

public final class PolarisApplication_HiltComponents {
  /**
   * There are no instances; the class only groups the nested types.
   */
  private PolarisApplication_HiltComponents() {
  }

  /**
   * Root component; it injects the application and the subscription broadcast receiver and hands
   * out the retained and service builders.
   */
  public abstract static class SingletonC implements 
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      GeneratedComponent,
      PolarisApplication_GeneratedInjector,
      NotificationSubscriptionBroadcastReceiver_GeneratedInjector {
    @Override
    public abstract Set<Boolean> getDisableFragmentGetContextFix();

    @Override
    public abstract ActivityRetainedComponentBuilder retainedComponentBuilder();

    /**
     * Service components start here; ServiceC.Builder takes the Service before build().
     */
    public abstract ServiceComponentBuilder serviceComponentBuilder();
  }

  /**
   * Per-service scope; it implements no injector interface, so it injects no classes directly.
   */
  public abstract static class ServiceC implements 
      ServiceComponent,
      GeneratedComponent {
    /**
     * service(Service) supplies the instance that is bound in the component; ServiceCBuilderModule
     * maps this builder to ServiceComponentBuilder.
     */
    interface Builder extends ServiceComponentBuilder {
      ServiceComponent build();

      ServiceComponentBuilder service(Service service);
    }
  }

  /**
   * Scope that survives activity configuration changes; it parents the activity component and
   * exposes its own lifecycle.
   */
  public abstract static class ActivityRetainedC implements 
      ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    @Override
    public abstract ActivityComponentBuilder activityComponentBuilder();

    /**
     * Lets code register callbacks that run when the retained scope is cleared.
     */
    @Override
    public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();

    interface Builder extends ActivityRetainedComponentBuilder {
      @Override
      ActivityRetainedComponent build();
    }
  }

  /**
   * Activity scope; it injects three activities (bookmark, main and settings) and hands out the
   * builders for fragment, view and view-model components.
   */
  public abstract static class ActivityC implements 
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      GeneratedComponent,
      BookmarkActivity_GeneratedInjector,
      MainActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector {
    public abstract ViewComponentBuilder viewComponentBuilder();

    @Override
    public abstract FragmentComponentBuilder fragmentComponentBuilder();

    public abstract ViewModelComponentBuilder getViewModelComponentBuilder();

    /**
     * Names the ViewModels that Hilt's factory may create for this activity; their providers come
     * from ViewModelC.getHiltViewModelMap.
     */
    public abstract Set<String> getViewModelKeys();

    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    interface Builder extends ActivityComponentBuilder {
      /**
       * Supplies the activity that is bound inside the component built by build().
       */
      @Override
      ActivityComponentBuilder activity(Activity activity);

      @Override
      ActivityComponent build();
    }
  }

  /**
   * Scope for views tied to a fragment, built from FragmentC.viewWithFragmentComponentBuilder();
   * it lists no injector interfaces.
   */
  public abstract static class ViewWithFragmentC implements 
      ViewWithFragmentComponent,
      GeneratedComponent {
    interface Builder extends ViewWithFragmentComponentBuilder {
      ViewWithFragmentComponent build();

      ViewWithFragmentComponentBuilder view(View view);
    }
  }

  /**
   * Fragment scope; its single injector interface serves SettingsPushCategoriesFragment, whose
   * base class casts generatedComponent() to it in inject().
   */
  public abstract static class FragmentC implements 
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      GeneratedComponent,
      SettingsPushCategoriesFragment_GeneratedInjector {
    public abstract ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder();

    @Override
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    interface Builder extends FragmentComponentBuilder {
      @Override
      FragmentComponent build();

      @Override
      FragmentComponentBuilder fragment(Fragment fragment);
    }
  }

  /**
   * View scope built from ActivityC.viewComponentBuilder(); it lists no injector interfaces.
   */
  public abstract static class ViewC implements 
      ViewComponent,
      GeneratedComponent {
    interface Builder extends ViewComponentBuilder {
      ViewComponent build();

      ViewComponentBuilder view(View view);
    }
  }

  /**
   * One component per Hilt ViewModel; the builder takes that ViewModel's SavedStateHandle and
   * ViewModelLifecycle before build().
   */
  public abstract static class ViewModelC implements 
      ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    /**
     * Maps ViewModel keys to providers; HiltViewModelFactory looks up the requested ViewModel
     * here.
     */
    @Override
    public abstract Map<String, Provider<ViewModel>> getHiltViewModelMap();

    interface Builder extends ViewModelComponentBuilder {
      @Override
      ViewModelComponent build();

      @Override
      ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

      @Override
      ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle lifecycle);
    }
  }

  /**
   * Each interface in this group has one bind method that maps a nested Builder to the library
   * builder type, so a request for the library type receives this component's builder.
   */
  interface ViewWithFragmentCBuilderModule {
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  interface FragmentCBuilderModule {
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  interface ViewCBuilderModule {
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  interface ViewModelCBuilderModule {
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  interface ActivityCBuilderModule {
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  interface ActivityRetainedCBuilderModule {
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  interface ServiceCBuilderModule {
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }
}
