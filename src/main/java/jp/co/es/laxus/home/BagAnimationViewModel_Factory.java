/*
 * Builds BagAnimationViewModel from an Application and a MainPagerRepository, each taken from its
 * own provider when get() runs.
 */
package jp.co.es.laxus.home;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BagAnimationViewModel_Factory implements Factory<BagAnimationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<MainPagerRepository> repositoryProvider;

  public BagAnimationViewModel_Factory(Provider<Application> applicationProvider,
      Provider<MainPagerRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public BagAnimationViewModel get() {
    // Nothing is cached here: each get() resolves both providers and constructs a new ViewModel.
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static BagAnimationViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<MainPagerRepository> repositoryProvider) {
    return new BagAnimationViewModel_Factory(applicationProvider, repositoryProvider);
  }

  // Static construction path that bypasses providers, for callers already holding both
  // dependencies.
  public static BagAnimationViewModel newInstance(Application application,
      MainPagerRepository repository) {
    return new BagAnimationViewModel(application, repository);
  }
}
