/*
 * Builds LoginYahooUseCase objects for Dagger from four providers: a context, a login repository,
 * a member repository and a coroutine dispatcher. The component obtains the factory through
 * create() or the constructor. Each get() then pulls one value from every provider and passes them
 * to newInstance, which calls the use case's constructor directly; code that already holds all
 * four objects can call newInstance without providers.
 */
package jp.co.es.laxus.onboarding;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Empty scope metadata makes the binding unscoped, so each get() builds a new use case. The
 * qualifier list requires the Context to be the application context and the dispatcher to be the
 * one tagged IoDispatcher.
 */
@ScopeMetadata
@QualifierMetadata({
  "dagger.hilt.android.qualifiers.ApplicationContext",
  "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class LoginYahooUseCase_Factory implements Factory<LoginYahooUseCase> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginRepository> loginRepositoryProvider;

  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LoginYahooUseCase_Factory(Provider<Context> contextProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.loginRepositoryProvider = loginRepositoryProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LoginYahooUseCase get() {
    // Providers are read left to right, context first, on every call, and this factory keeps none
    // of the results.
    return newInstance(contextProvider.get(), loginRepositoryProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static LoginYahooUseCase_Factory create(Provider<Context> contextProvider,
      Provider<LoginRepository> loginRepositoryProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LoginYahooUseCase_Factory(contextProvider, loginRepositoryProvider, memberRepositoryProvider, ioDispatcherProvider);
  }

  public static LoginYahooUseCase newInstance(Context context, LoginRepository loginRepository,
      MemberRepository memberRepository, CoroutineDispatcher ioDispatcher) {
    return new LoginYahooUseCase(context, loginRepository, memberRepository, ioDispatcher);
  }
}
