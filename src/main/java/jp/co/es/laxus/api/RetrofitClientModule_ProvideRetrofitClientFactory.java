/*
 * Supplies a RetrofitClient to Dagger by taking a Context, an AppConfig, a MemberRepository and a
 * CoroutineDispatcher from four providers and passing them to
 * RetrofitClientModule.INSTANCE.provideRetrofitClient. create builds the factory from the
 * providers. The static provideRetrofitClient lets a caller that already holds the four values
 * skip the providers.
 */
package jp.co.es.laxus.api;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.member.MemberRepository;
import jp.co.es.laxus.resources.AppConfig;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Unscoped: each get() calls the module again and returns a new RetrofitClient.
 */
@ScopeMetadata
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class RetrofitClientModule_ProvideRetrofitClientFactory implements Factory<RetrofitClient> {
  // Going by the qualifier metadata, the Context is the one qualified as the application context
  // and the dispatcher is the one qualified with IoDispatcher; the fields only keep the providers
  // and resolve nothing until get.
  private final Provider<Context> contextProvider;

  private final Provider<AppConfig> appConfigProvider;

  private final Provider<MemberRepository> memberRepositoryProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RetrofitClientModule_ProvideRetrofitClientFactory(Provider<Context> contextProvider,
      Provider<AppConfig> appConfigProvider, Provider<MemberRepository> memberRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.appConfigProvider = appConfigProvider;
    this.memberRepositoryProvider = memberRepositoryProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RetrofitClient get() {
    // The four providers are asked in argument order on every call.
    return provideRetrofitClient(contextProvider.get(), appConfigProvider.get(), memberRepositoryProvider.get(), ioDispatcherProvider.get());
  }

  public static RetrofitClientModule_ProvideRetrofitClientFactory create(
      Provider<Context> contextProvider, Provider<AppConfig> appConfigProvider,
      Provider<MemberRepository> memberRepositoryProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RetrofitClientModule_ProvideRetrofitClientFactory(contextProvider, appConfigProvider, memberRepositoryProvider, ioDispatcherProvider);
  }

  public static RetrofitClient provideRetrofitClient(Context context, AppConfig appConfig,
      MemberRepository memberRepository, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides turns a null returned by the module into an exception here, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(RetrofitClientModule.INSTANCE.provideRetrofitClient(context, appConfig, memberRepository, ioDispatcher));
  }
}
