/*
 * Dagger factory that constructs FavoriteViewModel. get resolves the Application and the favorite,
 * main-pager and search repositories from four providers and passes them to the constructor
 * through newInstance. The empty scope and qualifier metadata record that the binding is unscoped
 * and its inputs unqualified. As a result, every get call builds a new view model.
 */
package jp.co.es.laxus.favorites;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.home.MainPagerRepository;
import jp.co.es.laxus.search.SearchRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FavoriteViewModel_Factory implements Factory<FavoriteViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<FavoriteRepository> repositoryProvider;

  private final Provider<MainPagerRepository> pagerRepositoryProvider;

  private final Provider<SearchRepository> searchRepositoryProvider;

  public FavoriteViewModel_Factory(Provider<Application> applicationProvider,
      Provider<FavoriteRepository> repositoryProvider,
      Provider<MainPagerRepository> pagerRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.pagerRepositoryProvider = pagerRepositoryProvider;
    this.searchRepositoryProvider = searchRepositoryProvider;
  }

  @Override
  public FavoriteViewModel get() {
    // Providers are resolved in constructor order. Unlike the module-backed factories, the result
    // is not null-checked, because a constructor cannot return null.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), pagerRepositoryProvider.get(), searchRepositoryProvider.get());
  }

  public static FavoriteViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<FavoriteRepository> repositoryProvider,
      Provider<MainPagerRepository> pagerRepositoryProvider,
      Provider<SearchRepository> searchRepositoryProvider) {
    return new FavoriteViewModel_Factory(applicationProvider, repositoryProvider, pagerRepositoryProvider, searchRepositoryProvider);
  }

  /**
   * Calls the constructor directly, so adding a constructor parameter requires adding a matching
   * provider, field and argument here.
   */
  public static FavoriteViewModel newInstance(Application application,
      FavoriteRepository repository, MainPagerRepository pagerRepository,
      SearchRepository searchRepository) {
    return new FavoriteViewModel(application, repository, pagerRepository, searchRepository);
  }
}
