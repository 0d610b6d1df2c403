/*
 * Builds SearchViewModel from the Application and a SearchRepository. get() pulls one of each from
 * its provider and passes them to newInstance, which calls the view model's constructor.
 */
package jp.co.es.laxus.search;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The view model binding is unscoped, so each get() yields a new view model. The repository it
 * receives comes from the SearchRepository binding, which is declared Singleton.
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
public final class SearchViewModel_Factory implements Factory<SearchViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<SearchRepository> repositoryProvider;

  public SearchViewModel_Factory(Provider<Application> applicationProvider,
      Provider<SearchRepository> repositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SearchViewModel get() {
    return newInstance(applicationProvider.get(), repositoryProvider.get());
  }

  public static SearchViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<SearchRepository> repositoryProvider) {
    return new SearchViewModel_Factory(applicationProvider, repositoryProvider);
  }

  public static SearchViewModel newInstance(Application application,
      SearchRepository repository) {
    return new SearchViewModel(application, repository);
  }
}
