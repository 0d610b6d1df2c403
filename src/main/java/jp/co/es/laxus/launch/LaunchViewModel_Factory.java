/*
 * Constructs LaunchViewModel objects from an application, the launch, login and member
 * repositories, and a LaunchUseCase, each pulled from its provider. get resolves all five
 * providers and passes them to newInstance, which only calls the constructor. create and the
 * constructor merely store the providers.
 */
package jp.co.es.laxus.launch;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;
import jp.co.es.laxus.onboarding.LoginRepository;

/**
 * Empty scope and qualifier metadata mean the binding is unscoped and every dependency is matched
 * by type alone.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LaunchViewModel_Factory implements Factory<LaunchViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<LaunchRepository> launchRepositoryProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<LaunchUseCase> launchUseCaseProvider;

  public LaunchViewModel_Factory(Provider<Application> applicationProvider,
      Provider<LaunchRepository> launchRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<LaunchUseCase> launchUseCaseProvider) {
    this.applicationProvider = applicationProvider;
    this.launchRepositoryProvider = launchRepositoryProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.launchUseCaseProvider = launchUseCaseProvider;
  }

  @Override
  public LaunchViewModel get() {
    // Every call returns a new view model and asks each provider again, so scoped dependencies are
    // shared while unscoped ones are rebuilt.
    return newInstance(applicationProvider.get(), launchRepositoryProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), launchUseCaseProvider.get());
  }

  public static LaunchViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<LaunchRepository> launchRepositoryProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<LaunchUseCase> launchUseCaseProvider) {
    return new LaunchViewModel_Factory(applicationProvider, launchRepositoryProvider, loginRepositoryProvider, memberRepositoryProvider, launchUseCaseProvider);
  }

  /**
   * Static, so the constructor can be reached without providers by passing ready-made dependencies
   * in the same order.
   */
  public static LaunchViewModel newInstance(Application application,
      LaunchRepository launchRepository, LoginRepository loginRepository,
      MemberRepository memberRepository, LaunchUseCase launchUseCase) {
    return new LaunchViewModel(application, launchRepository, loginRepository, memberRepository, launchUseCase);
  }
}
