/*
 * Declares the app's Hilt component tree as Dagger components. SingletonC is the root, with
 * ActivityRetainedC and ServiceC beneath it; ActivityRetainedC parents ActivityC and ViewModelC,
 * ActivityC parents FragmentC and ViewC, and FragmentC parents ViewWithFragmentC. A parent links
 * to each child by including a small builder module. That module's subcomponents attribute names
 * the child, and its @Binds method exposes the child's Builder under Hilt's builder interface, so
 * Hilt's runtime can ask a parent for a child builder by that interface alone. Android classes are
 * injected through the injector interfaces a component extends, and each component's module list
 * fixes which bindings it and its descendants can see.
 */
package jp.co.es.laxus.home;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import jp.co.es.laxus.api.RetrofitClientModule;
import jp.co.es.laxus.coordinates.CoordDataSourceModule;
import jp.co.es.laxus.coordinates.CoordRepositoryModule;
import jp.co.es.laxus.coordinates.CoordViewModel_HiltModules;
import jp.co.es.laxus.coordinates.SelectPictureActivity_GeneratedInjector;
import jp.co.es.laxus.coordinates.SelectPictureBucketDialogFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.CompareBagDialogFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.FavoriteAdditionDialogFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.FavoriteDataSourceModule;
import jp.co.es.laxus.favorites.FavoriteFilterDialogFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.FavoriteRepositoryModule;
import jp.co.es.laxus.favorites.FavoriteSortOrderDialogFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.FavoriteTopFragment_GeneratedInjector;
import jp.co.es.laxus.favorites.FavoriteViewModel_HiltModules;
import jp.co.es.laxus.favorites.InputFavoriteCategoryNameFragment_GeneratedInjector;
import jp.co.es.laxus.launch.LaunchActivity_GeneratedInjector;
import jp.co.es.laxus.launch.LaunchDataSourceModule;
import jp.co.es.laxus.launch.LaunchRepositoryModule;
import jp.co.es.laxus.launch.LaunchViewModel_HiltModules;
import jp.co.es.laxus.member.MemberDataSourceModule;
import jp.co.es.laxus.member.MemberRepositoryModule;
import jp.co.es.laxus.models.CoroutinesModule;
import jp.co.es.laxus.mypage.BagAnimationSettingsActivity_GeneratedInjector;
import jp.co.es.laxus.onboarding.LoginDataSourceModule;
import jp.co.es.laxus.onboarding.LoginRepositoryModule;
import jp.co.es.laxus.onboarding.LoginViewModel_HiltModules;
import jp.co.es.laxus.onboarding.OnboardingPageActivity_GeneratedInjector;
import jp.co.es.laxus.onboarding.RegisterChannelListFragment_GeneratedInjector;
import jp.co.es.laxus.recommend.AwsRecommendRemoteDataSourceModule;
import jp.co.es.laxus.recommend.AwsRecommendRepositoryModule;
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment_GeneratedInjector;
import jp.co.es.laxus.resources.AppConfigModule;
import jp.co.es.laxus.search.HomeFilterViewModel_HiltModules;
import jp.co.es.laxus.search.PickKeywordViewFragment_GeneratedInjector;
import jp.co.es.laxus.search.SearchDataSourceModule;
import jp.co.es.laxus.search.SearchRepositoryModule;
import jp.co.es.laxus.search.SearchResultFragment_GeneratedInjector;
import jp.co.es.laxus.search.SearchTopFragment_GeneratedInjector;
import jp.co.es.laxus.search.SearchViewModel_HiltModules;
import jp.co.es.laxus.search.SearchWithFiltersDialogFragment_GeneratedInjector;
import jp.co.es.laxus.webview.LaxusXWebViewActivity_GeneratedInjector;
import jp.co.es.laxus.webview.SimilarBagsDialogFragment_GeneratedInjector;
import jp.co.es.laxus.webview.WebBaseFragment_GeneratedInjector;

/**
 * Namespace for the nested modules and components only; it holds no state, and its private
 * constructor keeps it from being instantiated.
 */
public final class AnalyticsApp_HiltComponents {
  private AnalyticsApp_HiltComponents() {
  }

  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  abstract interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  @dagger.Module(
      subcomponents = FragmentC.class
  )
  @DisableInstallInCheck
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Included by ActivityC next to the fragment builder, so plain views get a child of the activity
   * component rather than of a fragment.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  @DisableInstallInCheck
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so a ViewModelC can reach bindings of the retained component
   * and of SingletonC but none of ActivityC's.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  @DisableInstallInCheck
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Included by ActivityRetainedC, so activity components are created under the component that
   * outlives configuration changes.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Included by SingletonC; the retained component is the only path from the root down to the
   * activity, fragment, view and ViewModel components.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  @DisableInstallInCheck
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Included by SingletonC, which makes services direct children of the root with no
   * activity-level bindings in reach.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  @DisableInstallInCheck
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Leaf component for views tied to a fragment; it lists no modules or injectors, so it sees only
   * what FragmentC and its ancestors bind.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Fragment-level component. Dagger implements the injection methods of the injector interfaces
   * it extends, so a new Hilt fragment needs its injector added here. It also serves the fragment
   * ViewModel factories and the ViewWithFragmentC builder.
   */
  @Subcomponent(
      modules = {
          AnalyticsApp_HiltComponents.ViewWithFragmentCBuilderModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, SelectPictureBucketDialogFragment_GeneratedInjector, CompareBagDialogFragment_GeneratedInjector, FavoriteAdditionDialogFragment_GeneratedInjector, FavoriteFilterDialogFragment_GeneratedInjector, FavoriteSortOrderDialogFragment_GeneratedInjector, FavoriteTopFragment_GeneratedInjector, InputFavoriteCategoryNameFragment_GeneratedInjector, BagAnimationFragment_GeneratedInjector, GoodsCatalogListFragment_GeneratedInjector, GoodsFeatureListFragment_GeneratedInjector, HomeFilterFragment_GeneratedInjector, TimeSalePageViewFragment_GeneratedInjector, RegisterChannelListFragment_GeneratedInjector, RecommendSimilarDialogFragment_GeneratedInjector, PickKeywordViewFragment_GeneratedInjector, SearchResultFragment_GeneratedInjector, SearchTopFragment_GeneratedInjector, SearchWithFiltersDialogFragment_GeneratedInjector, SimilarBagsDialogFragment_GeneratedInjector, WebBaseFragment_GeneratedInjector {
    // Hilt's FragmentComponentBuilder is bound to this type, so its setter methods come from that
    // inherited interface.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Component for views attached straight to an activity; like ViewWithFragmentC, it adds no
   * bindings of its own.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Per-ViewModel component. Each BindsModule here adds one ViewModel to the name-keyed map that
   * HiltViewModelFactory reads. A ViewModel therefore needs its BindsModule in this list and its
   * KeyModule in ActivityRetainedC's list, under the same name.
   */
  @Subcomponent(
      modules = {
          BagAnimationViewModel_HiltModules.BindsModule.class,
          CoordViewModel_HiltModules.BindsModule.class,
          FavoriteViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeFilterViewModel_HiltModules.BindsModule.class,
          LaunchViewModel_HiltModules.BindsModule.class,
          LoginViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class
      }
  )
  @ViewModelScoped
  public abstract static class ViewModelC implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Activity-level component. It extends the injectors of activities that receive fields, supplies
   * the default ViewModel factories, and serves FragmentC and ViewC builders through its builder
   * entry points.
   */
  @Subcomponent(
      modules = {
          AnalyticsApp_HiltComponents.FragmentCBuilderModule.class,
          AnalyticsApp_HiltComponents.ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, SelectPictureActivity_GeneratedInjector, MainActivity_GeneratedInjector, LaunchActivity_GeneratedInjector, BagAnimationSettingsActivity_GeneratedInjector, OnboardingPageActivity_GeneratedInjector, LaxusXWebViewActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Activity-retained component. It collects the Hilt ViewModel names from the KeyModules and
   * holds the SavedStateHandle and retained-lifecycle modules. It creates both ActivityC and
   * ViewModelC children, and bindings scoped here are shared across recreations of an activity.
   */
  @Subcomponent(
      modules = {
          AnalyticsApp_HiltComponents.ActivityCBuilderModule.class,
          AnalyticsApp_HiltComponents.ViewModelCBuilderModule.class,
          BagAnimationViewModel_HiltModules.KeyModule.class,
          CoordViewModel_HiltModules.KeyModule.class,
          FavoriteViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          HomeFilterViewModel_HiltModules.KeyModule.class,
          LaunchViewModel_HiltModules.KeyModule.class,
          LoginViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Service component, a child of the root with no modules and no injectors, so services get only
   * root-level bindings.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  @Component(
      modules = {
          AnalyticsApp_HiltComponents.ActivityRetainedCBuilderModule.class,
          AnalyticsApp_HiltComponents.ServiceCBuilderModule.class,
          AppConfigModule.class,
          ApplicationContextModule.class,
          AwsRecommendRemoteDataSourceModule.class,
          AwsRecommendRepositoryModule.class,
          CoordDataSourceModule.class,
          CoordRepositoryModule.class,
          CoroutinesModule.class,
          FavoriteDataSourceModule.class,
          FavoriteRepositoryModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HomeFilterDataSourceModule.class,
          HomeFilterRepositoryModule.class,
          LaunchDataSourceModule.class,
          LaunchRepositoryModule.class,
          LoginDataSourceModule.class,
          LoginRepositoryModule.class,
          MainPagerDataSourceModule.class,
          MainPagerRepositoryModule.class,
          MemberDataSourceModule.class,
          MemberRepositoryModule.class,
          RetrofitClientModule.class,
          SearchDataSourceModule.class,
          SearchRepositoryModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent, CoordRepositoryModule.CoordRepositoryEntryPoint, FavoriteRepositoryModule.FavoriteRepositoryEntryPoint, AnalyticsApp_GeneratedInjector, HomeFilterRepositoryModule.HomeFilterRepositoryEntryPoint, MainPagerRepositoryModule.MainPagerRepositoryEntryPoint, LaunchRepositoryModule.LaunchRepositoryEntryPoint, MemberRepositoryModule.MemberRepositoryEntryPoint, LoginRepositoryModule.LoginRepositoryEntryPoint, AwsRecommendRepositoryModule.AwsRecommendRepositoryEntryPoint, SearchRepositoryModule.SearchRepositoryEntryPoint {
  }
}
