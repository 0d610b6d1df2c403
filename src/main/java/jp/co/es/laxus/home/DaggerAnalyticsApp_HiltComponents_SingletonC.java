/*
 * Wires the app's object graph using Dagger and Hilt. The builder must be given an
 * ApplicationContextModule, and it returns a singleton component whose providers build every
 * repository, data source and LaunchUseCase once and then share it. Child components nest from
 * singleton to activity-retained, then activity, then fragment or view, with view-model components
 * created from the activity-retained level. Each child keeps references to its parents so it can
 * reach the singleton providers. Construction runs through SwitchingProvider classes that choose
 * what to build from an integer id, and activities and fragments share one
 * MainPagerViewModelFactory per activity component.
 */
package jp.co.es.laxus.home;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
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
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;
import jp.co.es.laxus.api.RetrofitClientModule;
import jp.co.es.laxus.api.RetrofitClientModule_ProvideRetrofitClientFactory;
import jp.co.es.laxus.coordinates.CoordDataSourceModule;
import jp.co.es.laxus.coordinates.CoordDataSourceModule_ProvideCoordLocalDataSourceFactory;
import jp.co.es.laxus.coordinates.CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory;
import jp.co.es.laxus.coordinates.CoordLocalDataSource;
import jp.co.es.laxus.coordinates.CoordRemoteDataSource;
import jp.co.es.laxus.coordinates.CoordRepository;
import jp.co.es.laxus.coordinates.CoordRepositoryModule;
import jp.co.es.laxus.coordinates.CoordRepositoryModule_ProvideCoordRepositoryFactory;
import jp.co.es.laxus.coordinates.CoordViewModel;
import jp.co.es.laxus.coordinates.CoordViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.coordinates.SelectPictureActivity;
import jp.co.es.laxus.coordinates.SelectPictureBucketDialogFragment;
import jp.co.es.laxus.favorites.CompareBagDialogFragment;
import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment;
import jp.co.es.laxus.favorites.FavoriteDataSourceModule;
import jp.co.es.laxus.favorites.FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory;
import jp.co.es.laxus.favorites.FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory;
import jp.co.es.laxus.favorites.FavoriteFilterDialogFragment;
import jp.co.es.laxus.favorites.FavoriteLocalDataSource;
import jp.co.es.laxus.favorites.FavoriteRemoteDataSource;
import jp.co.es.laxus.favorites.FavoriteRepository;
import jp.co.es.laxus.favorites.FavoriteRepositoryModule;
import jp.co.es.laxus.favorites.FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory;
import jp.co.es.laxus.favorites.FavoriteSortOrderDialogFragment;
import jp.co.es.laxus.favorites.FavoriteTopFragment;
import jp.co.es.laxus.favorites.FavoriteViewModel;
import jp.co.es.laxus.favorites.FavoriteViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.favorites.InputFavoriteCategoryNameFragment;
import jp.co.es.laxus.launch.LaunchActivity;
import jp.co.es.laxus.launch.LaunchDataSourceModule;
import jp.co.es.laxus.launch.LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory;
import jp.co.es.laxus.launch.LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory;
import jp.co.es.laxus.launch.LaunchLocalDataSource;
import jp.co.es.laxus.launch.LaunchRemoteDataSource;
import jp.co.es.laxus.launch.LaunchRepository;
import jp.co.es.laxus.launch.LaunchRepositoryModule;
import jp.co.es.laxus.launch.LaunchRepositoryModule_ProvideLaunchRepositoryFactory;
import jp.co.es.laxus.launch.LaunchRepositoryModule_ProvideLaunchUseCaseFactory;
import jp.co.es.laxus.launch.LaunchUseCase;
import jp.co.es.laxus.launch.LaunchViewModel;
import jp.co.es.laxus.launch.LaunchViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.member.MemberDataSourceModule;
import jp.co.es.laxus.member.MemberDataSourceModule_ProvideMemberLocalDataSourceFactory;
import jp.co.es.laxus.member.MemberLocalDataSource;
import jp.co.es.laxus.member.MemberRepository;
import jp.co.es.laxus.member.MemberRepositoryModule;
import jp.co.es.laxus.member.MemberRepositoryModule_ProvideMemberRepositoryFactory;
import jp.co.es.laxus.models.CoroutinesModule;
import jp.co.es.laxus.models.CoroutinesModule_ProvidesExternalScopeFactory;
import jp.co.es.laxus.models.CoroutinesModule_ProvidesIODispatcherFactory;
import jp.co.es.laxus.mypage.BagAnimationSettingsActivity;
import jp.co.es.laxus.mypage.BagAnimationSettingsActivity_MembersInjector;
import jp.co.es.laxus.onboarding.LoginDataSourceModule;
import jp.co.es.laxus.onboarding.LoginDataSourceModule_ProvideLoginLocalDataSourceFactory;
import jp.co.es.laxus.onboarding.LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory;
import jp.co.es.laxus.onboarding.LoginEmailUseCase;
import jp.co.es.laxus.onboarding.LoginFacebookUseCase;
import jp.co.es.laxus.onboarding.LoginGoogleUseCase;
import jp.co.es.laxus.onboarding.LoginLineUseCase;
import jp.co.es.laxus.onboarding.LoginLocalDataSource;
import jp.co.es.laxus.onboarding.LoginRemoteDataSource;
import jp.co.es.laxus.onboarding.LoginRepository;
import jp.co.es.laxus.onboarding.LoginRepositoryModule;
import jp.co.es.laxus.onboarding.LoginRepositoryModule_ProvideLoginRepositoryFactory;
import jp.co.es.laxus.onboarding.LoginViewModel;
import jp.co.es.laxus.onboarding.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.onboarding.LoginYahooUseCase;
import jp.co.es.laxus.onboarding.OnboardingPageActivity;
import jp.co.es.laxus.onboarding.RegisterChannelListFragment;
import jp.co.es.laxus.recommend.AwsRecommendRemoteDataSource;
import jp.co.es.laxus.recommend.AwsRecommendRemoteDataSourceModule;
import jp.co.es.laxus.recommend.AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory;
import jp.co.es.laxus.recommend.AwsRecommendRepository;
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule;
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory;
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment;
import jp.co.es.laxus.resources.AppConfigModule;
import jp.co.es.laxus.resources.AppConfigModule_ProvideAppConfigFactory;
import jp.co.es.laxus.search.HomeFilterViewModel;
import jp.co.es.laxus.search.HomeFilterViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.search.PickKeywordViewFragment;
import jp.co.es.laxus.search.SearchDataSourceModule;
import jp.co.es.laxus.search.SearchDataSourceModule_ProvideSearchLocalDataSourceFactory;
import jp.co.es.laxus.search.SearchDataSourceModule_ProvideSearchRemoteDataSourceFactory;
import jp.co.es.laxus.search.SearchLocalDataSource;
import jp.co.es.laxus.search.SearchRemoteDataSource;
import jp.co.es.laxus.search.SearchRepository;
import jp.co.es.laxus.search.SearchRepositoryModule;
import jp.co.es.laxus.search.SearchRepositoryModule_ProvideSearchRepositoryFactory;
import jp.co.es.laxus.search.SearchResultFragment;
import jp.co.es.laxus.search.SearchTopFragment;
import jp.co.es.laxus.search.SearchViewModel;
import jp.co.es.laxus.search.SearchViewModel_HiltModules_KeyModule_ProvideFactory;
import jp.co.es.laxus.search.SearchWithFiltersDialogFragment;
import jp.co.es.laxus.webview.LaxusXWebViewActivity;
import jp.co.es.laxus.webview.SimilarBagsDialogFragment;
import jp.co.es.laxus.webview.WebBaseFragment;
import jp.co.es.laxus.webview.WebBaseFragment_MembersInjector;

/**
 * Entry point to the whole graph. The private constructor means the only way in is builder(), and
 * the only object that leaves is the SingletonC returned by Builder.build(). Every other type here
 * is a private nested class that callers reach only through component interfaces such as
 * retainedComponentBuilder() and activityComponentBuilder().
 */
@DaggerGenerated
public final class DaggerAnalyticsApp_HiltComponents_SingletonC {
  private DaggerAnalyticsApp_HiltComponents_SingletonC() {
  }

  /**
   * Returns a fresh Builder each time, so two builders never share module state. Each build() call
   * on a separate builder produces a separate SingletonCImpl with its own set of cached
   * singletons.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the only module that carries instance state, the ApplicationContextModule. Every
   * other module setter rejects null and then returns the builder without storing the module,
   * because the bindings from those modules are reached through static factory calls that need no
   * module instance.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    @Deprecated
    public Builder appConfigModule(AppConfigModule appConfigModule) {
      Preconditions.checkNotNull(appConfigModule);
      return this;
    }

    /**
     * The one required input: the module is kept and later read by every provider that needs a
     * Context or the Application. Passing null fails at once through the null check rather than
     * later inside some provider.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    @Deprecated
    public Builder awsRecommendRemoteDataSourceModule(
        AwsRecommendRemoteDataSourceModule awsRecommendRemoteDataSourceModule) {
      Preconditions.checkNotNull(awsRecommendRemoteDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder awsRecommendRepositoryModule(
        AwsRecommendRepositoryModule awsRecommendRepositoryModule) {
      Preconditions.checkNotNull(awsRecommendRepositoryModule);
      return this;
    }

    /**
     * checkBuilderRequirement throws an IllegalStateException when applicationContextModule was
     * never set, so a missing context is reported at build time rather than on the first lookup.
     * The module is handed straight to SingletonCImpl, which stores it before wiring any
     * providers.
     */
    public AnalyticsApp_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }

    @Deprecated
    public Builder coordDataSourceModule(CoordDataSourceModule coordDataSourceModule) {
      Preconditions.checkNotNull(coordDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder coordRepositoryModule(CoordRepositoryModule coordRepositoryModule) {
      Preconditions.checkNotNull(coordRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder coroutinesModule(CoroutinesModule coroutinesModule) {
      Preconditions.checkNotNull(coroutinesModule);
      return this;
    }

    @Deprecated
    public Builder favoriteDataSourceModule(FavoriteDataSourceModule favoriteDataSourceModule) {
      Preconditions.checkNotNull(favoriteDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder favoriteRepositoryModule(FavoriteRepositoryModule favoriteRepositoryModule) {
      Preconditions.checkNotNull(favoriteRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    @Deprecated
    public Builder homeFilterDataSourceModule(HomeFilterDataSourceModule homeFilterDataSourceModule) {
      Preconditions.checkNotNull(homeFilterDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder homeFilterRepositoryModule(HomeFilterRepositoryModule homeFilterRepositoryModule) {
      Preconditions.checkNotNull(homeFilterRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder launchDataSourceModule(LaunchDataSourceModule launchDataSourceModule) {
      Preconditions.checkNotNull(launchDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder launchRepositoryModule(LaunchRepositoryModule launchRepositoryModule) {
      Preconditions.checkNotNull(launchRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder loginDataSourceModule(LoginDataSourceModule loginDataSourceModule) {
      Preconditions.checkNotNull(loginDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder loginRepositoryModule(LoginRepositoryModule loginRepositoryModule) {
      Preconditions.checkNotNull(loginRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder mainPagerDataSourceModule(MainPagerDataSourceModule mainPagerDataSourceModule) {
      Preconditions.checkNotNull(mainPagerDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder mainPagerRepositoryModule(MainPagerRepositoryModule mainPagerRepositoryModule) {
      Preconditions.checkNotNull(mainPagerRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder memberDataSourceModule(MemberDataSourceModule memberDataSourceModule) {
      Preconditions.checkNotNull(memberDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder memberRepositoryModule(MemberRepositoryModule memberRepositoryModule) {
      Preconditions.checkNotNull(memberRepositoryModule);
      return this;
    }

    @Deprecated
    public Builder retrofitClientModule(RetrofitClientModule retrofitClientModule) {
      Preconditions.checkNotNull(retrofitClientModule);
      return this;
    }

    @Deprecated
    public Builder searchDataSourceModule(SearchDataSourceModule searchDataSourceModule) {
      Preconditions.checkNotNull(searchDataSourceModule);
      return this;
    }

    @Deprecated
    public Builder searchRepositoryModule(SearchRepositoryModule searchRepositoryModule) {
      Preconditions.checkNotNull(searchRepositoryModule);
      return this;
    }
  }

  /**
   * Application-wide component that holds one cached provider per repository, data source and
   * LaunchUseCase. The getters in this class and the child components all read from these fields,
   * so every consumer in the app receives the same instance of each. For example, LoginViewModel,
   * LaunchUseCase and MainPagerViewModel all get the LoginRepository built by the provider with id
   * 18.
   */
  private static final class SingletonCImpl extends AnalyticsApp_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self-reference that is passed to each SwitchingProvider and child builder. Providers resolve
     * their dependencies through it when get() is called, not while they are being created, and
     * this lets them reach fields that are assigned later in initialize().
     */
    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each field below is assigned exactly once in initialize() and read by the SwitchingProvider
     * cases and the public getters. A null field would only show up as a NullPointerException on
     * the first get() that needs it, so every field must be assigned before the component is
     * handed out.
     */
    private Provider<MemberLocalDataSource> provideMemberLocalDataSourceProvider;

    private Provider<MemberRepository> provideMemberRepositoryProvider;

    private Provider<CoordRemoteDataSource> provideCoordRemoteDataSourceProvider;

    private Provider<CoordLocalDataSource> provideCoordLocalDataSourceProvider;

    private Provider<CoordRepository> provideCoordRepositoryProvider;

    private Provider<FavoriteRemoteDataSource> provideFavoriteRemoteDataSourceProvider;

    private Provider<FavoriteLocalDataSource> provideFavoriteLocalDataSourceProvider;

    private Provider<FavoriteRepository> provideFavoriteRepositoryProvider;

    private Provider<HomeFilterRemoteDataSource> provideHomeFilterRemoteDataSourceProvider;

    private Provider<HomeFilterLocalDataSource> provideHomeFilterLocalDataSourceProvider;

    private Provider<HomeFilterRepository> provideHomeFilterRepositoryProvider;

    private Provider<MainPagerRemoteDataSource> provideMainPagerRemoteDataSourceProvider;

    private Provider<MainPagerLocalDataSource> provideMainPagerLocalDataSourceProvider;

    private Provider<SearchRemoteDataSource> provideSearchRemoteDataSourceProvider;

    private Provider<MainPagerRepository> provideMainPagerRepositoryProvider;

    private Provider<LaunchRemoteDataSource> provideLaunchRemoteDataSourceProvider;

    private Provider<LaunchLocalDataSource> provideLaunchLocalDataSourceProvider;

    private Provider<LaunchRepository> provideLaunchRepositoryProvider;

    private Provider<LoginRemoteDataSource> provideLoginRemoteDataSourceProvider;

    private Provider<LoginLocalDataSource> provideLoginLocalDataSourceProvider;

    private Provider<LoginRepository> provideLoginRepositoryProvider;

    private Provider<AwsRecommendRemoteDataSource> provideAwsRecommendRemoteDataSourceProvider;

    private Provider<AwsRecommendRepository> provideAwsRecommendRepositoryProvider;

    private Provider<SearchLocalDataSource> provideSearchLocalDataSourceProvider;

    private Provider<SearchRepository> provideSearchRepositoryProvider;

    private Provider<LaunchUseCase> provideLaunchUseCaseProvider;

    /**
     * The module must be stored before initialize() runs, because every SwitchingProvider case
     * reads singletonCImpl.applicationContextModule. initialize() itself only creates providers
     * and never calls get(), so nothing is constructed during construction of the component.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck.provider. The first get() builds the object
     * under a lock and caches it, and every later get() returns that same instance. Because no
     * get() happens here, the order of the assignments does not need to follow dependency order.
     * The memberRepository provider (id 2) can be assigned before coordRepository (id 0) even
     * though coordRepository reaches it indirectly.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.provideMemberLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<MemberLocalDataSource>(singletonCImpl, 3));
      this.provideMemberRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MemberRepository>(singletonCImpl, 2));
      this.provideCoordRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<CoordRemoteDataSource>(singletonCImpl, 1));
      this.provideCoordLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<CoordLocalDataSource>(singletonCImpl, 4));
      // The id passed here selects the switch case in SwitchingProvider.get() and must match the
      // generic type. Id 0 builds a CoordRepository, so pairing it with a different type argument
      // would compile but would fail with a ClassCastException when the value is used.
      this.provideCoordRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<CoordRepository>(singletonCImpl, 0));
      this.provideFavoriteRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteRemoteDataSource>(singletonCImpl, 6));
      this.provideFavoriteLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteLocalDataSource>(singletonCImpl, 7));
      this.provideFavoriteRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteRepository>(singletonCImpl, 5));
      this.provideHomeFilterRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<HomeFilterRemoteDataSource>(singletonCImpl, 9));
      this.provideHomeFilterLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<HomeFilterLocalDataSource>(singletonCImpl, 10));
      this.provideHomeFilterRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HomeFilterRepository>(singletonCImpl, 8));
      this.provideMainPagerRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<MainPagerRemoteDataSource>(singletonCImpl, 12));
      this.provideMainPagerLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<MainPagerLocalDataSource>(singletonCImpl, 13));
      this.provideSearchRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SearchRemoteDataSource>(singletonCImpl, 14));
      this.provideMainPagerRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<MainPagerRepository>(singletonCImpl, 11));
      this.provideLaunchRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LaunchRemoteDataSource>(singletonCImpl, 16));
      this.provideLaunchLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LaunchLocalDataSource>(singletonCImpl, 17));
      this.provideLaunchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LaunchRepository>(singletonCImpl, 15));
      this.provideLoginRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LoginRemoteDataSource>(singletonCImpl, 19));
      this.provideLoginLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<LoginLocalDataSource>(singletonCImpl, 20));
      this.provideLoginRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginRepository>(singletonCImpl, 18));
      this.provideAwsRecommendRemoteDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<AwsRecommendRemoteDataSource>(singletonCImpl, 22));
      this.provideAwsRecommendRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<AwsRecommendRepository>(singletonCImpl, 21));
      this.provideSearchLocalDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<SearchLocalDataSource>(singletonCImpl, 24));
      this.provideSearchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(singletonCImpl, 23));
      this.provideLaunchUseCaseProvider = DoubleCheck.provider(new SwitchingProvider<LaunchUseCase>(singletonCImpl, 25));
    }

    /**
     * Members-injects the application object by delegating to injectAnalyticsApp2. The return
     * value of that helper is discarded, because injection mutates the instance in place.
     */
    @Override
    public void injectAnalyticsApp(AnalyticsApp analyticsApp) {
      injectAnalyticsApp2(analyticsApp);
    }

    /**
     * Returns an empty set, meaning no binding contributes a value for Hilt's fragment getContext
     * flag. Hilt then applies its own default for that behaviour. A second contributed value would
     * be ambiguous, so this set is meant to hold at most one.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    /**
     * Hands out a new builder for each retained-activity scope. Each ActivityRetainedCImpl it
     * builds gets its own cached ActivityRetainedLifecycle but shares this component's singletons.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Builder for service components. The ServiceCImpl it creates exposes no bindings of its own
     * beyond the link to this singleton component.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * These getters all go through the DoubleCheck providers, so repeated calls return the same
     * object. For example, the first getMemberRepository() builds MemberLocalDataSource (id 3) and
     * then MemberRepository (id 2), and every later call returns that cached repository.
     */
    @Override
    public MemberRepository getMemberRepository() {
      return provideMemberRepositoryProvider.get();
    }

    @Override
    public AwsRecommendRepository getAwsRecommendRepository() {
      return provideAwsRecommendRepositoryProvider.get();
    }

    @Override
    public CoordRepository getCoordRepository() {
      return provideCoordRepositoryProvider.get();
    }

    @Override
    public FavoriteRepository getFavoriteRepository() {
      return provideFavoriteRepositoryProvider.get();
    }

    @Override
    public HomeFilterRepository getHomeFilterRepository() {
      return provideHomeFilterRepositoryProvider.get();
    }

    @Override
    public MainPagerRepository getMainPagerRepository() {
      return provideMainPagerRepositoryProvider.get();
    }

    @Override
    public LaunchRepository getLaunchRepository() {
      return provideLaunchRepositoryProvider.get();
    }

    @Override
    public LoginRepository getLoginRepository() {
      return provideLoginRepositoryProvider.get();
    }

    @Override
    public SearchRepository getSearchRepository() {
      return provideSearchRepositoryProvider.get();
    }

    /**
     * Sets the AppConfig field on the application. provideAppConfig() is a static factory call
     * with nothing cached in this class. Any sharing of AppConfig therefore depends on that
     * factory, and nothing here stores the value.
     */
    @CanIgnoreReturnValue
    private AnalyticsApp injectAnalyticsApp2(AnalyticsApp instance) {
      AnalyticsApp_MembersInjector.injectAppConfig(instance, AppConfigModule_ProvideAppConfigFactory.provideAppConfig());
      return instance;
    }

    /**
     * Builds a RetrofitClient from the Context, the AppConfig, the singleton MemberRepository and
     * the IO dispatcher. The result is not cached here: each remote data source case and each
     * WebBaseFragment injection calls this method again. Because it calls
     * provideMemberRepositoryProvider.get(), creating any remote data source first forces
     * MemberRepository (id 2) and MemberLocalDataSource (id 3) into existence.
     */
    private RetrofitClient retrofitClient() {
      return RetrofitClientModule_ProvideRetrofitClientFactory.provideRetrofitClient(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), AppConfigModule_ProvideAppConfigFactory.provideAppConfig(), provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    /**
     * One Provider class serves all singleton bindings. The id chosen at creation decides which
     * object get() builds, which keeps a single class in place of one provider class per binding.
     * Instances are used only inside DoubleCheck wrappers, so each case runs at most once per
     * component once the wrapper has cached its value.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      /**
       * Valid values are 0 through 25, and each one matches a case below. Any other value reaches
       * the default branch and throws an AssertionError carrying the bad id.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Builds the object for this provider's id. Dependencies are pulled through the other cached
       * providers on singletonCImpl, so asking for one repository can cascade into building
       * several data sources. Nothing guards against cycles here, so the dependencies among the
       * cases must stay acyclic for get() to return.
       */
      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // CoordRepository needs its remote (id 1) and local (id 4) data sources. As a worked
          // trace, getCoordRepository() runs this case, then id 1, which calls retrofitClient()
          // and through it ids 2 and 3, and finally id 4. That makes five objects built by one
          // first call, plus one RetrofitClient.
          case 0: // jp.co.es.laxus.coordinates.CoordRepository 
          return (T) CoordRepositoryModule_ProvideCoordRepositoryFactory.provideCoordRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideCoordRemoteDataSourceProvider.get(), singletonCImpl.provideCoordLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // Each remote data source gets its own retrofitClient() call. This case and the other
          // remote cases (6, 9, 12, 14, 16, 19, 22) each trigger a separate provideRetrofitClient
          // invocation.
          case 1: // jp.co.es.laxus.coordinates.CoordRemoteDataSource 
          return (T) CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory.provideCoordRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // MemberRepository depends only on its local source and the IO dispatcher, not on
          // RetrofitClient. This keeps retrofitClient(), which itself needs MemberRepository, from
          // looping back into this case.
          case 2: // jp.co.es.laxus.member.MemberRepository 
          return (T) MemberRepositoryModule_ProvideMemberRepositoryFactory.provideMemberRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMemberLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 3: // jp.co.es.laxus.member.MemberLocalDataSource 
          return (T) MemberDataSourceModule_ProvideMemberLocalDataSourceFactory.provideMemberLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 4: // jp.co.es.laxus.coordinates.CoordLocalDataSource 
          return (T) CoordDataSourceModule_ProvideCoordLocalDataSourceFactory.provideCoordLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 5: // jp.co.es.laxus.favorites.FavoriteRepository 
          return (T) FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory.provideFavoriteRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideFavoriteRemoteDataSourceProvider.get(), singletonCImpl.provideFavoriteLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 6: // jp.co.es.laxus.favorites.FavoriteRemoteDataSource 
          return (T) FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory.provideFavoriteRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 7: // jp.co.es.laxus.favorites.FavoriteLocalDataSource 
          return (T) FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory.provideFavoriteLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 8: // jp.co.es.laxus.home.HomeFilterRepository 
          return (T) HomeFilterRepositoryModule_ProvideHomeFilterRepositoryFactory.provideHomeFilterRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideHomeFilterRemoteDataSourceProvider.get(), singletonCImpl.provideHomeFilterLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 9: // jp.co.es.laxus.home.HomeFilterRemoteDataSource 
          return (T) HomeFilterDataSourceModule_ProvideHomeFilterRemoteDataSourceFactory.provideHomeFilterRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // The HomeFilter local source takes only a Context, unlike most local sources, which
          // also receive the IO dispatcher. The SearchLocalDataSource case (24) follows the same
          // shape.
          case 10: // jp.co.es.laxus.home.HomeFilterLocalDataSource 
          return (T) HomeFilterDataSourceModule_ProvideHomeFilterLocalDataSourceFactory.provideHomeFilterLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // MainPagerRepository also receives the SearchRemoteDataSource (id 14). Because that
          // provider is cached, it shares the same SearchRemoteDataSource instance with
          // SearchRepository (id 23).
          case 11: // jp.co.es.laxus.home.MainPagerRepository 
          return (T) MainPagerRepositoryModule_ProvideMainPagerRepositoryFactory.provideMainPagerRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideMainPagerRemoteDataSourceProvider.get(), singletonCImpl.provideMainPagerLocalDataSourceProvider.get(), singletonCImpl.provideSearchRemoteDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 12: // jp.co.es.laxus.home.MainPagerRemoteDataSource 
          return (T) MainPagerDataSourceModule_ProvideMainPagerRemoteDataSourceFactory.provideMainPagerRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 13: // jp.co.es.laxus.home.MainPagerLocalDataSource 
          return (T) MainPagerDataSourceModule_ProvideMainPagerLocalDataSourceFactory.provideMainPagerLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 14: // jp.co.es.laxus.search.SearchRemoteDataSource 
          return (T) SearchDataSourceModule_ProvideSearchRemoteDataSourceFactory.provideSearchRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 15: // jp.co.es.laxus.launch.LaunchRepository 
          return (T) LaunchRepositoryModule_ProvideLaunchRepositoryFactory.provideLaunchRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLaunchRemoteDataSourceProvider.get(), singletonCImpl.provideLaunchLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 16: // jp.co.es.laxus.launch.LaunchRemoteDataSource 
          return (T) LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory.provideLaunchRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 17: // jp.co.es.laxus.launch.LaunchLocalDataSource 
          return (T) LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory.provideLaunchLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // LoginRepository also depends on the cached MemberRepository. It therefore shares that
          // instance with retrofitClient() and with every remote data source built through it.
          case 18: // jp.co.es.laxus.onboarding.LoginRepository 
          return (T) LoginRepositoryModule_ProvideLoginRepositoryFactory.provideLoginRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRemoteDataSourceProvider.get(), singletonCImpl.provideLoginLocalDataSourceProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 19: // jp.co.es.laxus.onboarding.LoginRemoteDataSource 
          return (T) LoginDataSourceModule_ProvideLoginRemoteDataSourceFactory.provideLoginRemoteDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 20: // jp.co.es.laxus.onboarding.LoginLocalDataSource 
          return (T) LoginDataSourceModule_ProvideLoginLocalDataSourceFactory.provideLoginLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // The AWS recommend repository is the only repository built without a Context or
          // dispatcher. It receives just its remote source, id 22, which in turn takes a
          // RetrofitClient and the IO dispatcher.
          case 21: // jp.co.es.laxus.recommend.AwsRecommendRepository 
          return (T) AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory.provideAwsRecommendRepository(singletonCImpl.provideAwsRecommendRemoteDataSourceProvider.get());

          case 22: // jp.co.es.laxus.recommend.AwsRecommendRemoteDataSource 
          return (T) AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory.provideAwsRecommendRemoteDataSource(singletonCImpl.retrofitClient(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 23: // jp.co.es.laxus.search.SearchRepository 
          return (T) SearchRepositoryModule_ProvideSearchRepositoryFactory.provideSearchRepository(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSearchRemoteDataSourceProvider.get(), singletonCImpl.provideSearchLocalDataSourceProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 24: // jp.co.es.laxus.search.SearchLocalDataSource 
          return (T) SearchDataSourceModule_ProvideSearchLocalDataSourceFactory.provideSearchLocalDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // LaunchUseCase is the widest node in the graph. Its first get() can build the Login,
          // Member, MainPager and Favorite repositories along with all their data sources. It also
          // takes the external coroutine scope from CoroutinesModule, which no other binding in
          // this component uses.
          case 25: // jp.co.es.laxus.launch.LaunchUseCase 
          return (T) LaunchRepositoryModule_ProvideLaunchUseCaseFactory.provideLaunchUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), singletonCImpl.provideMainPagerRepositoryProvider.get(), singletonCImpl.provideFavoriteRepositoryProvider.get(), CoroutinesModule_ProvidesExternalScopeFactory.providesExternalScope(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());

          // Reached only if a provider was created with an id that has no case, which would mean
          // the mapping in initialize() and this switch have drifted apart.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a retained-activity component. The SavedStateHandleHolder is mandatory: build() throws
   * an IllegalStateException when it was never supplied, and the setter rejects null.
   */
  private static final class ActivityRetainedCBuilder implements AnalyticsApp_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * The holder is passed to the component constructor. The provider that component creates for
     * ActivityRetainedLifecycle does not read the holder.
     */
    @Override
    public AnalyticsApp_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Component that lives across an activity's configuration changes. It owns the cached
   * ActivityRetainedLifecycle and is the parent of both activity components and view-model
   * components, so ViewModels built through it share the singleton graph but not any activity
   * state.
   */
  private static final class ActivityRetainedCImpl extends AnalyticsApp_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    /**
     * DoubleCheck caches the lifecycle, so every getActivityRetainedLifecycle() on this component
     * returns the same object. A new ActivityRetainedCImpl builds its own.
     */
    @SuppressWarnings("unchecked")
    private void initialize() {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call returns a new ActivityCBuilder tied to this retained component. An activity
     * recreated after rotation gets a new ActivityCImpl but the same ActivityRetainedCImpl.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-switch scheme as the singleton provider, with id 0 as the only valid value. It keeps
     * both component references so that later cases could reach either scope.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builder for a service component. build() throws an IllegalStateException if service(...) was
   * never called, and service(null) is rejected straight away.
   */
  private static final class ServiceCBuilder implements AnalyticsApp_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public AnalyticsApp_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds only its parent link. The Service passed in is not stored, so this component currently
   * offers nothing beyond what the singleton component provides.
   */
  private static final class ServiceCImpl extends AnalyticsApp_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Builds an activity component under a given retained component. The Activity is required:
   * build() throws an IllegalStateException when it is missing.
   */
  private static final class ActivityCBuilder implements AnalyticsApp_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public AnalyticsApp_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component. It owns the MainPagerViewModelFactory shared by the activity and every
   * fragment component created from it, and it supplies the ViewModel key set and builder that
   * Hilt's default ViewModel factory uses.
   */
  private static final class ActivityCImpl extends AnalyticsApp_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private Provider<MainPagerViewModelFactory> mainPagerViewModelFactoryProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(activityParam);

    }

    /**
     * SingleCheck caches the factory without locking. Concurrent first calls could each build a
     * factory, but after that every get() returns the same instance. Because the anonymous factory
     * holds no state of its own, an extra instance would behave identically.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      this.mainPagerViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider<MainPagerViewModelFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public void injectSelectPictureActivity(SelectPictureActivity selectPictureActivity) {
    }

    /**
     * Delegates to the private helper, which sets the MainPagerViewModelFactory field.
     * injectMainActivity below works the same way for MainActivity.
     */
    @Override
    public void injectBagAnimationSettingsActivity(
        BagAnimationSettingsActivity bagAnimationSettingsActivity) {
      injectBagAnimationSettingsActivity2(bagAnimationSettingsActivity);
    }

    @Override
    public void injectOnboardingPageActivity(OnboardingPageActivity onboardingPageActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectLaxusXWebViewActivity(LaxusXWebViewActivity laxusXWebViewActivity) {
    }

    @Override
    public void injectLaunchActivity(LaunchActivity launchActivity) {
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Combines the key set of allowed ViewModel classes with a fresh ViewModelCBuilder. Hilt's
     * factory uses the keys to decide whether a ViewModel class is handled here and the builder to
     * create a ViewModelCImpl that supplies it.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * The key strings come from each ViewModel's KeyModule, and LazyClassKeyMap matches a Class
     * lookup by its name. Seven ViewModels are listed, and each key must match a string key in
     * ViewModelCImpl.getHiltViewModelMap for creation to succeed. MainPagerViewModel is not
     * listed, because it is made only through MainPagerViewModelFactory.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(7).put(BagAnimationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(CoordViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(FavoriteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(HomeFilterViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(LaunchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).put(SearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), true).build());
    }

    /**
     * Returns a new builder on each call. Callers must set both the SavedStateHandle and the
     * ViewModelLifecycle before build(), or build() throws an IllegalStateException.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Injects the activity-scoped factory, so this activity and any fragments injected under the
     * same ActivityCImpl receive one shared MainPagerViewModelFactory.
     */
    @CanIgnoreReturnValue
    private BagAnimationSettingsActivity injectBagAnimationSettingsActivity2(
        BagAnimationSettingsActivity instance) {
      BagAnimationSettingsActivity_MembersInjector.injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectMainPagerViewModelFactory(instance, mainPagerViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Activity-scope provider with id 0 as the only case. It keeps references to all three
     * enclosing components, though the one case reads only singletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Returns an anonymous MainPagerViewModelFactory whose create(pageNum) builds a new
          // MainPagerViewModel on every call. Only the page number varies. For example, create(2)
          // yields a ViewModel built from the Application, the cached MainPagerRepository, the
          // cached LoginRepository and 2. Retaining or reusing that ViewModel is left to the
          // caller.
          case 0: // jp.co.es.laxus.home.MainPagerViewModelFactory 
          return (T) new MainPagerViewModelFactory() {
            @Override
            public MainPagerViewModel create(int pageNum) {
              return new MainPagerViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideMainPagerRepositoryProvider.get(), singletonCImpl.provideLoginRepositoryProvider.get(), pageNum);
            }
          }
          ;

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Builds a fragment component beneath an activity component. A Fragment is required, and build()
   * throws an IllegalStateException without one.
   */
  private static final class FragmentCBuilder implements AnalyticsApp_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public AnalyticsApp_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Per-fragment component. It does not own providers of its own: fragments that need
   * MainPagerViewModelFactory are given the activity's cached instance, and ViewModel creation is
   * delegated to the activity.
   */
  private static final class FragmentCImpl extends AnalyticsApp_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectSearchTopFragment(SearchTopFragment searchTopFragment) {
    }

    @Override
    public void injectGoodsCatalogListFragment(GoodsCatalogListFragment goodsCatalogListFragment) {
      injectGoodsCatalogListFragment2(goodsCatalogListFragment);
    }

    @Override
    public void injectBagAnimationFragment(BagAnimationFragment bagAnimationFragment) {
      injectBagAnimationFragment2(bagAnimationFragment);
    }

    @Override
    public void injectSelectPictureBucketDialogFragment(
        SelectPictureBucketDialogFragment selectPictureBucketDialogFragment) {
    }

    @Override
    public void injectSimilarBagsDialogFragment(SimilarBagsDialogFragment similarBagsDialogFragment) {
    }

    @Override
    public void injectSearchResultFragment(SearchResultFragment searchResultFragment) {
    }

    @Override
    public void injectGoodsFeatureListFragment(
        GoodsFeatureListFragment goodsFeatureListFragment) {
      injectGoodsFeatureListFragment2(goodsFeatureListFragment);
    }

    @Override
    public void injectFavoriteSortOrderDialogFragment(
        FavoriteSortOrderDialogFragment favoriteSortOrderDialogFragment) {
    }

    @Override
    public void injectWebBaseFragment(WebBaseFragment webBaseFragment) {
      injectWebBaseFragment2(webBaseFragment);
    }

    @Override
    public void injectTimeSalePageViewFragment(
        TimeSalePageViewFragment timeSalePageViewFragment) {
      injectTimeSalePageViewFragment2(timeSalePageViewFragment);
    }

    @Override
    public void injectInputFavoriteCategoryNameFragment(
        InputFavoriteCategoryNameFragment inputFavoriteCategoryNameFragment) {
    }

    @Override
    public void injectRecommendSimilarDialogFragment(
        RecommendSimilarDialogFragment recommendSimilarDialogFragment) {
    }

    @Override
    public void injectCompareBagDialogFragment(CompareBagDialogFragment compareBagDialogFragment) {
    }

    @Override
    public void injectFavoriteTopFragment(FavoriteTopFragment favoriteTopFragment) {
    }

    @Override
    public void injectPickKeywordViewFragment(
        PickKeywordViewFragment pickKeywordViewFragment) {
    }

    @Override
    public void injectSearchWithFiltersDialogFragment(
        SearchWithFiltersDialogFragment searchWithFiltersDialogFragment) {
    }

    @Override
    public void injectFavoriteFilterDialogFragment(
        FavoriteFilterDialogFragment favoriteFilterDialogFragment) {
    }

    @Override
    public void injectRegisterChannelListFragment(
        RegisterChannelListFragment registerChannelListFragment) {
    }

    @Override
    public void injectFavoriteAdditionDialogFragment(
        FavoriteAdditionDialogFragment favoriteAdditionDialogFragment) {
    }

    @Override
    public void injectHomeFilterFragment(HomeFilterFragment homeFilterFragment) {
    }

    /**
     * Delegates to the activity so that fragments use the same ViewModel key set and the same
     * retained component as their host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Builds view components that are attached to this fragment. They carry all four parent
     * references, although their constructor keeps nothing else.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Reads the factory from activityCImpl's provider, so a fragment and its host activity share
     * one factory instance. The same holds for the BagAnimation, GoodsFeature and TimeSalePage
     * fragments below.
     */
    @CanIgnoreReturnValue
    private GoodsCatalogListFragment injectGoodsCatalogListFragment2(
        GoodsCatalogListFragment instance) {
      GoodsCatalogListFragment_MembersInjector.injectMainPagerViewModelFactory(instance, activityCImpl.mainPagerViewModelFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private BagAnimationFragment injectBagAnimationFragment2(BagAnimationFragment instance) {
      BagAnimationFragment_MembersInjector.injectMainPagerViewModelFactory(instance, activityCImpl.mainPagerViewModelFactoryProvider.get());
      return instance;
    }

    @CanIgnoreReturnValue
    private GoodsFeatureListFragment injectGoodsFeatureListFragment2(
        GoodsFeatureListFragment instance) {
      GoodsFeatureListFragment_MembersInjector.injectMainPagerViewModelFactory(instance, activityCImpl.mainPagerViewModelFactoryProvider.get());
      return instance;
    }

    /**
     * Sets two fields. The factory comes from the activity's cached provider, but the
     * RetrofitClient comes from retrofitClient(), so each WebBaseFragment injection gets a client
     * from a separate provideRetrofitClient call.
     */
    @CanIgnoreReturnValue
    private WebBaseFragment injectWebBaseFragment2(WebBaseFragment instance) {
      WebBaseFragment_MembersInjector.injectMainPagerViewModelFactory(instance, activityCImpl.mainPagerViewModelFactoryProvider.get());
      WebBaseFragment_MembersInjector.injectRetrofitClient(instance, singletonCImpl.retrofitClient());
      return instance;
    }

    @CanIgnoreReturnValue
    private TimeSalePageViewFragment injectTimeSalePageViewFragment2(
        TimeSalePageViewFragment instance) {
      TimeSalePageViewFragment_MembersInjector.injectMainPagerViewModelFactory(instance, activityCImpl.mainPagerViewModelFactoryProvider.get());
      return instance;
    }
  }

  /**
   * Builds a view component scoped under a fragment. A View is required, and build() throws an
   * IllegalStateException if view(...) was never called.
   */
  private static final class ViewWithFragmentCBuilder implements AnalyticsApp_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AnalyticsApp_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Stores only parent references. The View passed in is not kept, so this component exposes
   * nothing beyond its ancestors.
   */
  private static final class ViewWithFragmentCImpl extends AnalyticsApp_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Builds a view component directly under an activity, with no fragment in between. As with the
   * fragment-scoped variant, a View must be supplied before build().
   */
  private static final class ViewCBuilder implements AnalyticsApp_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public AnalyticsApp_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Holds the singleton, retained and activity references only. The View given to the constructor
   * is not stored.
   */
  private static final class ViewCImpl extends AnalyticsApp_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Collects the two inputs that Hilt supplies when it creates a ViewModel: a SavedStateHandle and
   * a ViewModelLifecycle. Both setters reject null.
   */
  private static final class ViewModelCBuilder implements AnalyticsApp_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Both requirements are checked in turn, so a missing SavedStateHandle is reported before a
     * missing lifecycle. The ViewModelCImpl constructor receives both values.
     */
    @Override
    public AnalyticsApp_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Short-lived component that creates the seven Hilt ViewModels. Its providers draw every
   * repository from the singleton component, so ViewModels share repositories but never share
   * ViewModel instances through this class.
   */
  private static final class ViewModelCImpl extends AnalyticsApp_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<BagAnimationViewModel> bagAnimationViewModelProvider;

    private Provider<CoordViewModel> coordViewModelProvider;

    private Provider<FavoriteViewModel> favoriteViewModelProvider;

    private Provider<HomeFilterViewModel> homeFilterViewModelProvider;

    private Provider<LaunchViewModel> launchViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * These providers are not wrapped in DoubleCheck, so every get() constructs a new ViewModel.
     * The savedStateHandle and lifecycle parameters are accepted but not read by any of the seven
     * cases.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.bagAnimationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.coordViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.favoriteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.homeFilterViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.launchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.searchViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
    }

    /**
     * Maps class-name strings to providers. Hilt looks up the requested ViewModel class by name
     * and calls get() on the matching provider. The raw Provider casts let the typed providers fit
     * the Provider<ViewModel> value type. If a class's name here differs from its key in
     * getViewModelKeys, that ViewModel cannot be created.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      return LazyClassKeyMap.<Provider<ViewModel>>of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(7).put("jp.co.es.laxus.home.BagAnimationViewModel", ((Provider) bagAnimationViewModelProvider)).put("jp.co.es.laxus.coordinates.CoordViewModel", ((Provider) coordViewModelProvider)).put("jp.co.es.laxus.favorites.FavoriteViewModel", ((Provider) favoriteViewModelProvider)).put("jp.co.es.laxus.search.HomeFilterViewModel", ((Provider) homeFilterViewModelProvider)).put("jp.co.es.laxus.launch.LaunchViewModel", ((Provider) launchViewModelProvider)).put("jp.co.es.laxus.onboarding.LoginViewModel", ((Provider) loginViewModelProvider)).put("jp.co.es.laxus.search.SearchViewModel", ((Provider) searchViewModelProvider)).build());
    }

    /**
     * Empty map: none of the seven ViewModels take assisted arguments through Hilt. The one
     * ViewModel that needs a runtime value, MainPagerViewModel, uses its own factory instead.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Builds a new use case on each call. It is not cached, so every LoginViewModel gets its own
     * instance, but each instance shares the singleton Login and Member repositories. The Yahoo,
     * Line, Google and Facebook methods below follow the same pattern.
     */
    private LoginEmailUseCase loginEmailUseCase() {
      return new LoginEmailUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    private LoginYahooUseCase loginYahooUseCase() {
      return new LoginYahooUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    private LoginLineUseCase loginLineUseCase() {
      return new LoginLineUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    private LoginGoogleUseCase loginGoogleUseCase() {
      return new LoginGoogleUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    private LoginFacebookUseCase loginFacebookUseCase() {
      return new LoginFacebookUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), CoroutinesModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    /**
     * View-model provider keyed by id 0 through 6, following the order of the fields in
     * initialize(). It keeps a viewModelCImpl reference so that the LoginViewModel case can call
     * the use-case helpers above.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          // Each case pulls the Application and cached repositories from singletonCImpl. For
          // example, id 2 (FavoriteViewModel) shares the same MainPagerRepository and
          // SearchRepository instances that other ViewModels receive.
          case 0: // jp.co.es.laxus.home.BagAnimationViewModel 
          return (T) new BagAnimationViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideMainPagerRepositoryProvider.get());

          case 1: // jp.co.es.laxus.coordinates.CoordViewModel 
          return (T) new CoordViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideCoordRepositoryProvider.get());

          case 2: // jp.co.es.laxus.favorites.FavoriteViewModel 
          return (T) new FavoriteViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideFavoriteRepositoryProvider.get(), singletonCImpl.provideMainPagerRepositoryProvider.get(), singletonCImpl.provideSearchRepositoryProvider.get());

          case 3: // jp.co.es.laxus.search.HomeFilterViewModel 
          return (T) new HomeFilterViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideHomeFilterRepositoryProvider.get());

          case 4: // jp.co.es.laxus.launch.LaunchViewModel 
          return (T) new LaunchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideLaunchRepositoryProvider.get(), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), singletonCImpl.provideLaunchUseCaseProvider.get());

          // LoginViewModel is the only case that uses viewModelCImpl. It receives five freshly
          // built login use cases, one for each sign-in route, together with the cached Login and
          // Member repositories.
          case 5: // jp.co.es.laxus.onboarding.LoginViewModel 
          return (T) new LoginViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideLoginRepositoryProvider.get(), singletonCImpl.provideMemberRepositoryProvider.get(), viewModelCImpl.loginEmailUseCase(), viewModelCImpl.loginLineUseCase(), viewModelCImpl.loginGoogleUseCase(), viewModelCImpl.loginYahooUseCase(), viewModelCImpl.loginFacebookUseCase());

          case 6: // jp.co.es.laxus.search.SearchViewModel 
          return (T) new SearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideSearchRepositoryProvider.get());

          // Any id outside 0 through 6 throws an AssertionError with that id, which can only
          // happen if initialize() and this switch fall out of step.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
