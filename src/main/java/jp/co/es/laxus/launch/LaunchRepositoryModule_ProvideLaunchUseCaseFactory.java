/*
 * Supplies the LaunchUseCase that ties together the login, member, main pager and favorite
 * repositories with an application context, an externally scoped coroutine scope and an IO
 * dispatcher. create stores all seven dependencies as providers. get resolves each in constructor
 * order and passes them to LaunchRepositoryModule through the static provideLaunchUseCase. Because
 * the use case needs four repositories, requesting it first builds or fetches every one of them.
 */
package jp.co.es.laxus.launch;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.favorites.FavoriteRepository;
import jp.co.es.laxus.home.MainPagerRepository;
import jp.co.es.laxus.member.MemberRepository;
import jp.co.es.laxus.onboarding.LoginRepository;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Three qualifiers are recorded: the application context, the external coroutine scope and the IO
 * dispatcher. Each is bound by its qualifier rather than by type alone.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.ExternalScope",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class LaunchRepositoryModule_ProvideLaunchUseCaseFactory implements Factory<LaunchUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<MainPagerRepository> mainPagerRepositoryProvider;

  private final Provider<FavoriteRepository> favoriteRepositoryProvider;

  // Qualified with ExternalScope, so it resolves to that particular CoroutineScope binding and not
  // to any other scope in the graph.
  private final Provider<CoroutineScope> externalScopeProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  // The constructor only stores the providers. Nothing is resolved until get, so costly
  // dependencies are not touched at construction time.
  public LaunchRepositoryModule_ProvideLaunchUseCaseFactory(Provider<Context> contextProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<MainPagerRepository> mainPagerRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.mainPagerRepositoryProvider = mainPagerRepositoryProvider;
    this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    this.externalScopeProvider = externalScopeProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LaunchUseCase get() {
    // Each get makes seven provider calls, one per module parameter, and caches no result between
    // calls.
    return provideLaunchUseCase(contextProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), mainPagerRepositoryProvider.get(), favoriteRepositoryProvider.get(), externalScopeProvider.get(), ioDispatcherProvider.get());
  }

  public static LaunchRepositoryModule_ProvideLaunchUseCaseFactory create(
      Provider<Context> contextProvider, Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<MainPagerRepository> mainPagerRepositoryProvider,
      Provider<FavoriteRepository> favoriteRepositoryProvider,
      Provider<CoroutineScope> externalScopeProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LaunchRepositoryModule_ProvideLaunchUseCaseFactory(contextProvider, loginRepositoryProvider, memberRepositoryProvider, mainPagerRepositoryProvider, favoriteRepositoryProvider, externalScopeProvider, ioDispatcherProvider);
  }

  public static LaunchUseCase provideLaunchUseCase(Context context,
      LoginRepository loginRepository, MemberRepository memberRepository,
      MainPagerRepository mainPagerRepository, FavoriteRepository favoriteRepository,
      CoroutineScope externalScope, CoroutineDispatcher ioDispatcher) {
    // A null result from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(LaunchRepositoryModule.INSTANCE.provideLaunchUseCase(context, loginRepository, memberRepository, mainPagerRepository, favoriteRepository, externalScope, ioDispatcher));
  }
}
