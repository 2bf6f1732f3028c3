/*
 * Builds and wires the app's object graph by hand as a tree of components. The application
 * component owns one BoardRegistry and one AvatarSaver, and hands out builders for
 * activity-retained and service components. A retained component builds activity components, which
 * in turn build fragment components and a ViewModel factory whose builder yields ViewModel
 * components. Each child keeps references to its parents and reads their cached providers, so
 * screens, ViewModels and adapters under one application component share one BoardRegistry.
 * Builders must receive their required argument before build.
 */
package com.lanteto;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.lanteto.avatar.AvatarSaver;
import com.lanteto.boards.BoardRegistry;
import com.lanteto.charts.MetricsProvider;
import com.lanteto.ui.account.AccountFragment;
import com.lanteto.ui.account.AccountVM;
import com.lanteto.ui.account.AccountVMKeyProvider;
import com.lanteto.ui.account.AccountVM_Factory;
import com.lanteto.ui.account.about.AccountAboutActivity;
import com.lanteto.ui.account.accountswitch.SwitchAccountActivity;
import com.lanteto.ui.account.helpandsupport.AccountHelpAndSupportActivity;
import com.lanteto.ui.account.notifications.AccountNotificationsActivity;
import com.lanteto.ui.account.notifications.alerts.AlertsVM;
import com.lanteto.ui.account.notifications.alerts.AlertsVMFactory;
import com.lanteto.ui.account.notifications.alerts.AlertsVMKey;
import com.lanteto.ui.account.notifications.scorecards.ScorecardsVM;
import com.lanteto.ui.account.notifications.scorecards.ScorecardsVMFactory;
import com.lanteto.ui.account.notifications.scorecards.ScorecardsVMKey;
import com.lanteto.ui.account.profile.AccountProfileActivity;
import com.lanteto.ui.account.profile.AccountProfileFragment;
import com.lanteto.ui.account.profile.AccountProfileVM;
import com.lanteto.ui.account.profile.AccountProfileVM_Factory;
import com.lanteto.ui.account.profile.AccountProfileVMKeyProvider;
import com.lanteto.ui.boards.BoardsAdapter;
import com.lanteto.ui.boards.BoardsFragment;
import com.lanteto.ui.boards.BoardsFragmentInjections;
import com.lanteto.ui.boards.BoardsVM;
import com.lanteto.ui.boards.BoardsVMFactory;
import com.lanteto.ui.boards.BoardsVMKeyProvider;
import com.lanteto.ui.boards.filter.BoardsFilterActivity;
import com.lanteto.ui.boards.filter.BoardsFilterFragment;
import com.lanteto.ui.boards.filter.BoardsFilterVM;
import com.lanteto.ui.boards.filter.BoardsFilterVMFactory;
import com.lanteto.ui.boards.filter.FilterLabelProvider;
import com.lanteto.ui.common.ActivityModelBinder;
import com.lanteto.ui.common.ViewModelBinder;
import com.lanteto.ui.login.LoginFragment;
import com.lanteto.ui.login.NewLoginActivity;
import com.lanteto.ui.main.NewMainActivity;
import com.lanteto.ui.main.NewMainActivityVM;
import com.lanteto.ui.main.NewMainActivityVMFactory;
import com.lanteto.ui.main.NewMainActivityVMKeyProvider;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidget;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetListViewService;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetListViewServiceMembersInjector;
import com.lanteto.ui.widgets.metrics.resizable.ResizableMetricsWidgetMembersInjector;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidget;
import com.lanteto.ui.widgets.metrics.single.SingleMetricWidgetMembersInjector;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidget;
import com.lanteto.ui.widgets.metrics.topthree.TopThreeMetricsWidgetMembersInjector;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

/**
 * Concrete application component, created only through AppComponentBuilder, which requires the
 * context module.
 */
public final class ApplicationComponentImpl extends ApplicationComponentBase {
  /**
   * Supplies the Application and its context to the bindings here, including those built later by
   * child components.
   */
  private final dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

  /**
   * Passed to inner builders and providers so they can reach this component's providers and
   * helpers.
   */
  private final ApplicationComponentImpl self = this;

  /**
   * Cached supplier of the single BoardRegistry shared by activities, ViewModels and the boards
   * adapter.
   */
  private Provider<BoardRegistry> repositoryProvider;

  /**
   * Cached supplier of the single AvatarSaver used by the two account ViewModels.
   */
  private Provider<AvatarSaver> networkProvider;

  /**
   * The module is stored before initialize runs, because the providers created there read
   * appModule when first asked for a value.
   */
  private ApplicationComponentImpl(dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize(appModuleParam);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Wraps each switching provider in DoubleCheck, which builds the value on the first get and
   * returns that same object afterwards. This makes both bindings one per application component.
   */
  private void initialize(final dagger.hilt.android.internal.modules.ApplicationContextModule appModuleParam) {
    this.repositoryProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<BoardRegistry>(self, 0));
    this.networkProvider = dagger.internal.DoubleCheck.provider(new SwitchingProvider<AvatarSaver>(self, 1));
  }

  /**
   * Application injection has no members to fill, so this body is empty. GeneratedApplicationBase
   * still calls it from onCreate.
   */
  @Override
  public void injectApplication(DataboxApplication databoxApplication) {
  }

  /**
   * Each widget inject helper builds a new MetricsProvider per call rather than sharing one.
   */
  private ResizableMetricsWidget injectResizableWidget(ResizableMetricsWidget instance) {
    ResizableMetricsWidgetMembersInjector.injectMetricsProvider(instance, createWidgetPresenter());
    return instance;
  }

  private SingleMetricWidget injectSingleWidget(SingleMetricWidget instance) {
    SingleMetricWidgetMembersInjector.injectMetricsProvider(instance, createWidgetPresenter());
    return instance;
  }

  private TopThreeMetricsWidget bindTopThreeWidget(TopThreeMetricsWidget instance) {
    TopThreeMetricsWidgetMembersInjector.injectMetricsProvider(instance, createWidgetPresenter());
    return instance;
  }

  /**
   * Returns a fresh MetricsProvider built from the application context on every call; no instance
   * is cached.
   */
  private MetricsProvider createWidgetPresenter() {
    return new MetricsProvider(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
  }

  /**
   * Supplies no value for the fragment context flag, so Hilt falls back to its own default.
   */
  @Override
  public Set<Boolean> getDisableFragmentGetContextFix() {
    return Collections.<Boolean>emptySet();
  }

  /**
   * Each call returns a new builder, and each build creates a new retained component with its own
   * lifecycle object.
   */
  @Override
  public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedComponentBuilderImpl(self);
  }

  /**
   * Returns a new builder on each call. Its build requires that the service was set first.
   */
  @Override
  public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceComponentBuilder(self);
  }

  @Override
  public void inject(ResizableMetricsWidget widget) {
    injectResizableWidget(widget);
  }

  @Override
  public void inject(SingleMetricWidget widget) {
    injectSingleWidget(widget);
  }

  @Override
  public void inject(TopThreeMetricsWidget widget) {
    bindTopThreeWidget(widget);
  }

  /**
   * Creates application bindings by id so that one class serves both. Id 0 yields BoardRegistry
   * and id 1 yields AvatarSaver, each built from the application context. Any other id throws
   * AssertionError, which would mean an id in initialize does not match a case.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final int id;

    SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0:
        return (T) new BoardRegistry(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

        case 1:
        return (T) new AvatarSaver(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext(applicationComponentImpl.appModule));

        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Builds one ViewModel component for each request from an activity's ViewModel factory.
   * savedStateHandle must be called before build.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle) {
      // A null handle fails here at once instead of at build time.
      this.savedStateHandle = dagger.internal.Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelComponentBase build() {
      // Throws if savedStateHandle was never supplied, so no component is built without one.
      dagger.internal.Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, savedStateHandle);
    }
  }

  /**
   * Builds an activity component tied to one retained component. The activity must be supplied
   * before build.
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private Activity activity;

    private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = dagger.internal.Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityInjectorBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  /**
   * Builds a fragment component that keeps references to all three ancestor components. The
   * fragment must be supplied before build.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private Fragment fragment;

    private FragmentComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment f) {
      this.fragment = dagger.internal.Preconditions.checkNotNull(f);
      return this;
    }

    @Override
    public FragmentInjectorBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Creates the seven Hilt ViewModels. The providers here are not wrapped in DoubleCheck, so each
   * get constructs a new ViewModel and then binds the shared BoardRegistry into it.
   */
  private static final class ViewModelComponentImpl extends ViewModelComponentBase {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    /**
     * Passed to each ViewModel switching provider so it can call the private inject helpers below.
     */
    private final ViewModelComponentImpl viewModelComponentImpl = this;

    private Provider<AccountProfileVM> accountProfileVM;

    private Provider<AccountVM> accountVM;

    private Provider<AlertsVM> alertsVM;

    private Provider<BoardsFilterVM> boardsFilterVM;

    private Provider<BoardsVM> boardsVM;

    private Provider<NewMainActivityVM> newMainActivityVM;

    private Provider<ScorecardsVM> scorecardsVM;

    private ViewModelComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;

      initialize(savedStateHandleParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      this.accountProfileVM = new SwitchingProvider<AccountProfileVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 0);
      this.accountVM = new SwitchingProvider<AccountVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 1);
      this.alertsVM = new SwitchingProvider<AlertsVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 2);
      this.boardsFilterVM = new SwitchingProvider<BoardsFilterVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 3);
      this.boardsVM = new SwitchingProvider<BoardsVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 4);
      this.newMainActivityVM = new SwitchingProvider<NewMainActivityVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 5);
      this.scorecardsVM = new SwitchingProvider<ScorecardsVM>(applicationComponentImpl, activityRetainedComponentImpl, viewModelComponentImpl, 6);
    }

    /**
     * Maps each ViewModel's fully qualified class name to its provider, and Hilt's factory looks a
     * requested ViewModel up here by name. There are seven entries, one for each provider set in
     * initialize.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return dagger.internal.MapBuilder.<String, Provider<ViewModel>>newMapBuilder(7).put("com.lanteto.ui.account.profile.AccountProfileVM", (Provider) accountProfileVM).put("com.lanteto.ui.account.AccountVM", (Provider) accountVM).put("com.lanteto.ui.account.notifications.alerts.AlertsVM", (Provider) alertsVM).put("com.lanteto.ui.boards.filter.BoardsFilterVM", (Provider) boardsFilterVM).put("com.lanteto.ui.boards.BoardsVM", (Provider) boardsVM).put("com.lanteto.ui.main.NewMainActivityVM", (Provider) newMainActivityVM).put("com.lanteto.ui.account.notifications.scorecards.ScorecardsVM", (Provider) scorecardsVM).build();
    }

    /**
     * Each of the seven inject helpers passes the ViewModel and the shared BoardRegistry to
     * ViewModelBinder, then returns the same instance.
     */
    private AccountProfileVM injectAccountProfileVM(AccountProfileVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private AccountVM injectAccountVM(AccountVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private AlertsVM injectAlertsVM(AlertsVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private BoardsFilterVM injectBoardsFilterVM(BoardsFilterVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private BoardsVM injectBoardsVM(BoardsVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private NewMainActivityVM injectNewMainActivityVM(NewMainActivityVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private ScorecardsVM injectScorecardsVM(ScorecardsVM instance) {
      ViewModelBinder.bindViewModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    /**
     * Builds ViewModels by id, 0 to 6, in the order used in initialize. The id picks both the
     * constructor arguments and the matching inject helper.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ApplicationComponentImpl applicationComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final ViewModelComponentImpl viewModelComponentImpl;

      private final int id;

      SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelComponentImpl viewModelComponentImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelComponentImpl = viewModelComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.lanteto.ui.account.profile.AccountProfileVM 
          // AccountProfileVM and AccountVM both receive the shared AvatarSaver and the
          // Application.
          return (T) viewModelComponentImpl.injectAccountProfileVM(AccountProfileVM_Factory.newInstance(applicationComponentImpl.networkProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 1: // com.lanteto.ui.account.AccountVM 
          return (T) viewModelComponentImpl.injectAccountVM(AccountVM_Factory.newInstance(applicationComponentImpl.networkProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 2: // com.lanteto.ui.account.notifications.alerts.AlertsVM 
          // AlertsVM, NewMainActivityVM and ScorecardsVM need only the Application.
          return (T) viewModelComponentImpl.injectAlertsVM(AlertsVMFactory.create(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 3: // com.lanteto.ui.boards.filter.BoardsFilterVM 
          // BoardsFilterVM and BoardsVM also take the shared BoardRegistry as a constructor
          // argument, in addition to the one bound into them afterwards.
          return (T) viewModelComponentImpl.injectBoardsFilterVM(BoardsFilterVMFactory.newInstance(applicationComponentImpl.repositoryProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 4: // com.lanteto.ui.boards.BoardsVM 
          return (T) viewModelComponentImpl.injectBoardsVM(BoardsVMFactory.create(applicationComponentImpl.repositoryProvider.get(), dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 5: // com.lanteto.ui.main.NewMainActivityVM 
          return (T) viewModelComponentImpl.injectNewMainActivityVM(NewMainActivityVMFactory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          case 6: // com.lanteto.ui.account.notifications.scorecards.ScorecardsVM 
          return (T) viewModelComponentImpl.injectScorecardsVM(ScorecardsVMFactory.create(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule)));

          // Any id outside 0 to 6 throws AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Retained component for one activity across configuration changes. It creates activity
   * components and owns one ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl self = this;

    /**
     * Held as a raw Provider, and the value is cast to ActivityRetainedLifecycle when read.
     */
    private Provider activityRetainedComponent;

    private ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      this.activityRetainedComponent = dagger.internal.DoubleCheck.provider(new SwitchingProvider<Object>(applicationComponentImpl, self, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built here shares this retained component, which also becomes the
      // parent of its ViewModel components.
      return new ActivityComponentBuilder(applicationComponentImpl, self);
    }

    @Override
    public dagger.hilt.android.ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Because the provider is double-checked, this returns the same lifecycle object on every
      // call for this retained component.
      return (dagger.hilt.android.ActivityRetainedLifecycle) activityRetainedComponent.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ApplicationComponentImpl applicationComponentImpl;

      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

      private final int id;

      SwitchingProvider(ApplicationComponentImpl applicationComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          // The lifecycle object comes from Hilt's own ActivityRetainedComponentManager factory.
          return (T) dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Service component whose only job is to fill the widget list-view service with a new
   * MetricsProvider.
   */
  private static final class ServiceComponentImpl extends ServiceInjectorBase {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ServiceComponentImpl self = this;

    private ServiceComponentImpl(ApplicationComponentImpl applicationComponentImpl, Service service) {
      this.applicationComponentImpl = applicationComponentImpl;

    }

    private ResizableMetricsWidgetListViewService injectService(ResizableMetricsWidgetListViewService instance) {
      ResizableMetricsWidgetListViewServiceMembersInjector.injectMetricsProvider(instance, applicationComponentImpl.createWidgetPresenter());
      return instance;
    }

    @Override
    public void inject(ResizableMetricsWidgetListViewService service) {
      injectService(service);
    }
  }

  /**
   * Fragment component. Only BoardsFragment receives anything (a new BoardsAdapter); the other
   * four fragment inject methods have empty bodies.
   */
  private static final class FragmentComponentImpl extends FragmentInjectorBase {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl self = this;

    private FragmentComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    /**
     * Reuses the activity's factory factory, so fragments resolve ViewModels with the same key set
     * and the same retained component as their activity.
     */
    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }

    private BoardsFragment injectBoardsFragment(BoardsFragment instance) {
      BoardsFragmentInjections.injectAdapter(instance, boardsAdapter());
      return instance;
    }

    /**
     * Each BoardsFragment injection gets its own adapter, built around the one shared
     * BoardRegistry.
     */
    private BoardsAdapter boardsAdapter() {
      return new BoardsAdapter(applicationComponentImpl.repositoryProvider.get());
    }

    /**
     * AccountFragment, AccountProfileFragment, BoardsFilterFragment and LoginFragment have no
     * members to fill here.
     */
    @Override
    public void injectFragment(AccountFragment accountFragment) {
    }

    @Override
    public void injectFragment(AccountProfileFragment accountProfileFragment) {
    }

    @Override
    public void inject(BoardsFragment boardsFragment) {
      injectBoardsFragment(boardsFragment);
    }

    @Override
    public void inject(BoardsFilterFragment boardsFilterFragment) {
    }

    @Override
    public void inject(LoginFragment loginFragment) {
    }
  }

  /**
   * Activity component. Each of its eight activity inject methods binds the shared BoardRegistry
   * into the activity through ActivityModelBinder.
   */
  private static final class ActivityComponentImpl extends ActivityInjectorBase {
    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl self = this;

    private ActivityComponentImpl(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;


    }

    @Override
    public dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Creates a new factory factory on each call. It combines the Application, the allowed
      // ViewModel keys, and a fresh ViewModelComponentBuilder tied to this activity's retained
      // component.
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponentImpl.appModule), viewModelKeys(), new ViewModelComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment components built here keep this activity component, and use it for ViewModel
      // lookups.
      return new FragmentComponentBuilder(applicationComponentImpl, activityRetainedComponentImpl, self);
    }

    private AccountAboutActivity injectAccountAboutActivity(AccountAboutActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private SwitchAccountActivity injectSwitchAccountActivity(SwitchAccountActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private AccountHelpAndSupportActivity injectAccountHelpAndSupportActivity(AccountHelpAndSupportActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private AccountNotificationsActivity injectAccountNotificationsActivity(AccountNotificationsActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private AccountProfileActivity injectAccountProfileActivity(AccountProfileActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private BoardsFilterActivity injectBoardsFilterActivity(BoardsFilterActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private NewLoginActivity injectNewLoginActivity(NewLoginActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    private NewMainActivity injectNewMainActivity(NewMainActivity instance) {
      ActivityModelBinder.bindActivityModel(instance, applicationComponentImpl.repositoryProvider.get());
      return instance;
    }

    @Override
    public void injectActivity(AccountAboutActivity activity) {
      injectAccountAboutActivity(activity);
    }

    @Override
    public void inject(SwitchAccountActivity activity) {
      injectSwitchAccountActivity(activity);
    }

    @Override
    public void injectActivity(AccountHelpAndSupportActivity activity) {
      injectAccountHelpAndSupportActivity(activity);
    }

    @Override
    public void injectActivity(AccountNotificationsActivity activity) {
      injectAccountNotificationsActivity(activity);
    }

    @Override
    public void injectActivity(AccountProfileActivity activity) {
      injectAccountProfileActivity(activity);
    }

    @Override
    public void inject(BoardsFilterActivity activity) {
      injectBoardsFilterActivity(activity);
    }

    @Override
    public void inject(NewLoginActivity activity) {
      injectNewLoginActivity(activity);
    }

    @Override
    public void inject(NewMainActivity activity) {
      injectNewMainActivity(activity);
    }

    /**
     * Gathers seven keys for Hilt-created ViewModels from each key provider's static getter. Hilt
     * consults this set when deciding which ViewModels to build through getHiltViewModelMap.
     */
    public Set<String> viewModelKeys() {
      return dagger.internal.SetBuilder.<String>newSetBuilder(7).add(AccountProfileVMKeyProvider.getViewModelKey()).add(AccountVMKeyProvider.getKey()).add(AlertsVMKey.getKey()).add(FilterLabelProvider.getFilterLabel()).add(BoardsVMKeyProvider.getKey()).add(NewMainActivityVMKeyProvider.getViewModelKey()).add(ScorecardsVMKey.getKey()).build();
    }
  }

  /**
   * Builds a service component. A null service fails inside service, and a service that was never
   * set fails in build.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private Service service;

    private ServiceComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      this.service = dagger.internal.Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceInjectorBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(applicationComponentImpl, service);
    }
  }

  /**
   * Takes no arguments; each build creates a new retained component under this application
   * component.
   */
  private static final class ActivityRetainedComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final ApplicationComponentImpl applicationComponentImpl;

    private ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }

    @Override
    public ActivityRetainedComponentBase build() {
      return new ActivityRetainedComponentImpl(applicationComponentImpl);
    }
  }

  /**
   * Entry point for building the application component. appModule must be set, and a null module
   * fails immediately.
   */
  public static final class AppComponentBuilder {
    private dagger.hilt.android.internal.modules.ApplicationContextModule appModule;

    private AppComponentBuilder() {
    }

    public AppComponentBuilder appModule(dagger.hilt.android.internal.modules.ApplicationContextModule appModule) {
      this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Throws if appModule was never set. Otherwise it constructs the component, whose constructor
     * creates the two cached providers.
     */
    public ApplicationComponentBase build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appModule, dagger.hilt.android.internal.modules.ApplicationContextModule.class);
      return new ApplicationComponentImpl(appModule);
    }
  }
}
