/*
 * Assembles MainPagerViewModel objects from an application, a page repository and a login
 * repository supplied by providers, plus an integer known only at call time. The get method pulls
 * the current dependencies and passes them, with that integer, to newInstance, which just runs the
 * constructor. create and the constructor only store the providers.
 */
package jp.co.es.laxus.home;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.onboarding.LoginRepository;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainPagerViewModel_Factory {
  private final Provider<Application> applicationProvider;

  private final Provider<MainPagerRepository> repositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  public MainPagerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<MainPagerRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.repositoryProvider = repositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
  }

  public MainPagerViewModel get(int testNum) {
    // Providers are resolved on every call, and testNum is appended last.
    return newInstance(applicationProvider.get(), repositoryProvider.get(), loginRepositoryProvider.get(), testNum);
  }

  public static MainPagerViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<MainPagerRepository> repositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider) {
    return new MainPagerViewModel_Factory(applicationProvider, repositoryProvider, loginRepositoryProvider);
  }

  public static MainPagerViewModel newInstance(Application application,
      MainPagerRepository repository, LoginRepository loginRepository, int testNum) {
    return new MainPagerViewModel(application, repository, loginRepository, testNum);
  }
}
