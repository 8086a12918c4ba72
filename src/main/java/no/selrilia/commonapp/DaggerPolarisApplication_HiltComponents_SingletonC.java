/*
 * Builds the app's Hilt component tree from one ApplicationContextModule. SingletonCImpl wires all
 * its providers in its constructor, and lower components that need bindings reach them through a
 * reference to it. Small builders create the activity-retained, activity, fragment and view model
 * components, and fragments reuse their activity's view model factory. Only the database and the
 * retained lifecycle are cached with DoubleCheck, so other bindings are asked of their providers
 * on each injection. View models are found by key in a two-entry map, which has to line up with
 * the activity's key set.
 */
package no.selrilia.commonapp;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.preference.PreferenceManager;
import androidx.room.Room;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import no.selrilia.commonapp.bookmark.BookmarkDao;
import no.selrilia.commonapp.bookmark.BookmarkRepository;
import no.selrilia.commonapp.bookmark.BookmarkRepository_Factory;
import no.selrilia.commonapp.bookmark.BookmarkService;
import no.selrilia.commonapp.bookmark.BookmarkViewModel_Factory;
import no.selrilia.commonapp.bookmark.BookmarkViewModel_HiltModules_KeyModule_ProvideFactory;
import no.selrilia.commonapp.broadcast.NotificationSubscriptionBroadcastReceiver;
import no.selrilia.commonapp.broadcast.NotificationSubscriptionBroadcastReceiver_MembersInjector;
import no.selrilia.commonapp.cnp.CnpPushService;
import no.selrilia.commonapp.cnp.CnpRepository;
import no.selrilia.commonapp.cnp.CnpRepository_Factory;
import no.selrilia.commonapp.cnp.CnpViewModel_Factory;
import no.selrilia.commonapp.cnp.CnpViewModel_HiltModules_KeyModule_ProvideFactory;
import no.selrilia.commonapp.topic.TopicDao;

/**
 * The component graph of PolarisApplication_HiltComponents. The singleton component holds the
 * app's bindings: the application context, the default shared preferences, the two Retrofit
 * services, one Room database and its DAOs, and the repositories built by their factories. The
 * components below it inject MainActivity and the broadcast receiver and hand the view models to
 * Hilt's view model factory.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class DaggerPolarisApplication_HiltComponents_SingletonC {
  // The outer class only holds the component implementations, and all construction goes through
  // builder().
  private DaggerPolarisApplication_HiltComponents_SingletonC() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null module fails here at once, not later at build time.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public PolarisApplication_HiltComponents.SingletonC build() {
      // This throws if applicationContextModule was never set, since the context feeds the
      // preferences, the database and both services.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  private static final class SingletonCImpl extends PolarisApplication_HiltComponents.SingletonC {
    private final Provider<Context> contextProvider;

    /**
     * This is unscoped, so each get calls PreferenceManager again. The platform returns its cached
     * instance for the default preferences file.
     */
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * DoubleCheck caches this, so the whole component shares one AppDatabase.
     */
    private final Provider<AppDatabase> appDatabaseProvider;

    private final Provider<CnpRepository> cnpRepositoryProvider;

    private final Provider<BookmarkRepository> bookmarkRepositoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModule) {
      this.contextProvider = ApplicationContextModule_ProvideContextFactory.create(applicationContextModule);
      this.sharedPreferencesProvider = () -> PreferenceManager.getDefaultSharedPreferences(contextProvider.get());
      // Left bare, this lambda would open a new polaris.db database on every get. The DoubleCheck
      // wrap below makes only the first call build it.
      Provider<AppDatabase> database = () -> Room.databaseBuilder(contextProvider.get(), AppDatabase.class, "polaris.db").build();
      this.appDatabaseProvider = DoubleCheck.provider(database);
      // Nothing is cached here, so each get asks the companion's getInstance again.
      Provider<CnpPushService> cnpPushServiceProvider = () -> CnpPushService.Companion.getInstance(contextProvider.get());
      // Through appDatabaseProvider the DAO comes from the one shared database. AppDatabase_Impl's
      // double-checked getter then returns the same TopicDao_Impl each time.
      Provider<TopicDao> topicDaoProvider = () -> appDatabaseProvider.get().topicDao();
      // Neither repository provider is wrapped in DoubleCheck, so each get goes to its factory.
      this.cnpRepositoryProvider = CnpRepository_Factory.create(cnpPushServiceProvider, topicDaoProvider, contextProvider);
      Provider<BookmarkService> bookmarkServiceProvider = () -> BookmarkService.Companion.getInstance(contextProvider.get());
      Provider<BookmarkDao> bookmarkDaoProvider = () -> appDatabaseProvider.get().bookmarkDao();
      this.bookmarkRepositoryProvider = BookmarkRepository_Factory.create(bookmarkDaoProvider, bookmarkServiceProvider);
    }

    /**
     * An empty set keeps Hilt's default getContext behaviour for fragments.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.emptySet();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call makes a new builder, and every builder shares this singleton component.
      return new ActivityRetainedCBuilder(this);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // The service component exposes no bindings, so its builder needs no parent reference.
      return new ServiceCBuilder();
    }

    /**
     * This is left empty because nothing in PolarisApplication is injected by this component.
     */
    @Override
    public void injectPolarisApplication(PolarisApplication polarisApplication) {
    }

    @Override
    public void injectNotificationSubscriptionBroadcastReceiver(
        NotificationSubscriptionBroadcastReceiver broadcastReceiver) {
      // The receiver gets whatever cnpRepositoryProvider yields at that moment, and no repository
      // is kept here between injections.
      NotificationSubscriptionBroadcastReceiver_MembersInjector.injectRepository(broadcastReceiver, cnpRepositoryProvider.get());
    }
  }

  private static final class ActivityRetainedCBuilder implements PolarisApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public PolarisApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  private static final class ActivityRetainedCImpl extends PolarisApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * DoubleCheck gives each retained component one ActivityRetainedLifecycle, so repeated calls
     * to getActivityRetainedLifecycle return the same object.
     */
    private final Provider<ActivityRetainedLifecycle> lifecycleProvider = DoubleCheck.provider(
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.create());

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }
  }

  private static final class ActivityCBuilder implements PolarisApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ActivityCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // The activity is only checked for null and is not stored, as no binding in the activity
      // component uses it.
      Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.ActivityC build() {
      return new ActivityCImpl(singletonCImpl);
    }
  }

  private static final class ActivityCImpl extends PolarisApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private ActivityCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    /**
     * This is empty because BookmarkActivity receives nothing from this component.
     */
    @Override
    public void injectBookmarkActivity(BookmarkActivity activity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // Each injection of a MainActivity takes SharedPreferences from the singleton's unscoped
      // provider.
      MainActivity_MembersInjector.injectSharedPreferences(mainActivity, singletonCImpl.sharedPreferencesProvider.get());
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder();
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(this);
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl);
    }

    @Override
    public Set<String> getViewModelKeys() {
      // These two keys have to match the keys in ViewModelCImpl.getHiltViewModelMap. The capacity
      // of 2 equals the number of entries added.
      return SetBuilder.<String>newSetBuilder(2)
          .add(BookmarkViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .add(CnpViewModel_HiltModules_KeyModule_ProvideFactory.provide())
          .build();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a fresh key set and a fresh view model builder, and both lead back to the
      // same singleton providers.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl));
    }
  }

  private static final class FragmentCBuilder implements PolarisApplication_HiltComponents.FragmentC.Builder {
    private final ActivityCImpl activityCImpl;

    private FragmentCBuilder(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.FragmentC build() {
      return new FragmentCImpl(activityCImpl);
    }
  }

  private static final class FragmentCImpl extends PolarisApplication_HiltComponents.FragmentC {
    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(ActivityCImpl activityCImpl) {
      this.activityCImpl = activityCImpl;
    }

    @Override
    public void injectSettingsPushCategoriesFragment(
        SettingsPushCategoriesFragment settingsPushCategoriesFragment) {
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments share their activity's factory, so a view model asked for from a fragment uses
      // the same keys and singleton providers.
      return activityCImpl.getHiltInternalFactoryFactory();
    }
  }

  private static final class ViewModelCBuilder implements PolarisApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // The handle is only checked for null, and the lifecycle below is treated the same way. No
      // view model here reads either one, so neither is kept.
      Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle lifecycle) {
      Preconditions.checkNotNull(lifecycle);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.ViewModelC build() {
      return new ViewModelCImpl(singletonCImpl);
    }
  }

  private static final class ViewModelCImpl extends PolarisApplication_HiltComponents.ViewModelC {
    private final Provider<? extends ViewModel> bookmarkViewModelProvider;

    private final Provider<? extends ViewModel> cnpViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl) {
      // Each view model component wraps the singleton's repository providers in new factories. So
      // each view model it builds asks those providers for its repository.
      this.bookmarkViewModelProvider = BookmarkViewModel_Factory.create(singletonCImpl.bookmarkRepositoryProvider);
      this.cnpViewModelProvider = CnpViewModel_Factory.create(singletonCImpl.cnpRepositoryProvider);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider cast widens Provider<? extends ViewModel> to the map's value type. The
      // cast is unchecked, which the class-level warning suppression covers.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(2)
          .put(BookmarkViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) bookmarkViewModelProvider)
          .put(CnpViewModel_HiltModules_KeyModule_ProvideFactory.provide(), (Provider) cnpViewModelProvider)
          .build();
    }
  }

  private static final class ServiceCBuilder implements PolarisApplication_HiltComponents.ServiceC.Builder {
    @Override
    public ServiceCBuilder service(Service service) {
      Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.ServiceC build() {
      // This is an empty anonymous component, since services get no bindings here.
      return new PolarisApplication_HiltComponents.ServiceC() {
      };
    }
  }

  private static final class ViewCBuilder implements PolarisApplication_HiltComponents.ViewC.Builder {
    @Override
    public ViewCBuilder view(View view) {
      Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.ViewC build() {
      // Views get no bindings either, so this component is empty too.
      return new PolarisApplication_HiltComponents.ViewC() {
      };
    }
  }

  private static final class ViewWithFragmentCBuilder implements PolarisApplication_HiltComponents.ViewWithFragmentC.Builder {
    @Override
    public ViewWithFragmentCBuilder view(View view) {
      Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public PolarisApplication_HiltComponents.ViewWithFragmentC build() {
      return new PolarisApplication_HiltComponents.ViewWithFragmentC() {
      };
    }
  }
}
