/*
 * Dagger factory that builds a MemberRepository by delegating to the MemberRepositoryModule
 * object. It combines an application Context, a MemberLocalDataSource and an IO dispatcher. Each
 * dependency comes from its own Provider and is fetched only when get() runs. The Singleton in
 * ScopeMetadata is metadata only: this factory caches nothing.
 */
package jp.co.es.laxus.member;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class MemberRepositoryModule_ProvideMemberRepositoryFactory implements Factory<MemberRepository> {
  // Provider for the Context marked with ApplicationContext.
  private final Provider<Context> contextProvider;

  // Provider for the local data source. MemberDataSourceModule_ProvideMemberLocalDataSourceFactory
  // is one such Provider.
  private final Provider<MemberLocalDataSource> localDataSourceProvider;

  // Provider for the dispatcher marked with IoDispatcher.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MemberRepositoryModule_ProvideMemberRepositoryFactory(
      Provider<Context> contextProvider, Provider<MemberLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  // Resolves the three Providers in argument order each time it runs. If a Provider has no caching
  // of its own, it therefore yields a new dependency on every call.
  @Override
  public MemberRepository get() {
    return provideMemberRepository(contextProvider.get(), localDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  // The constructor and create take their three Providers in the same order. Swapping two of them
  // of the same type would compile but wire the wrong value.
  public static MemberRepositoryModule_ProvideMemberRepositoryFactory create(
      Provider<Context> contextProvider, Provider<MemberLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MemberRepositoryModule_ProvideMemberRepositoryFactory(contextProvider, localDataSourceProvider, ioDispatcherProvider);
  }

  public static MemberRepository provideMemberRepository(Context context,
      MemberLocalDataSource localDataSource, CoroutineDispatcher ioDispatcher) {
    // Delegates to the module and turns a null result into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(MemberRepositoryModule.INSTANCE.provideMemberRepository(context, localDataSource, ioDispatcher));
  }
}
