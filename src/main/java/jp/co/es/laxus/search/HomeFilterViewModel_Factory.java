/*
 * Builds HomeFilterViewModel from the Application and a HomeFilterRepository. Each get() takes one
 * value from each provider and calls newInstance, which invokes the view model's constructor.
 * newInstance is static, so code that already holds both objects can build a view model without
 * providers.
 */
package jp.co.es.laxus.search;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.home.HomeFilterRepository;

/**
 * This binding has no scope and no qualifiers. Every get() returns a new view model, and the
 * Application comes from the plain unqualified binding.
 */
@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HomeFilterViewModel_Factory implements Factory<HomeFilterViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<HomeFilterRepository> repositoryProvider;

  public HomeFilterViewModel_Factory(Provider<Application> applicationProvider,
      Provider<HomeFilterRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeFilterViewModel get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static HomeFilterViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<HomeFilterRepository> repositoryProvider) {
    return new HomeFilterViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static HomeFilterViewModel newInstance(Application application,
      HomeFilterRepository repository) {
    return new HomeFilterViewModel(application, repository);
  }
}
