/*
 * Supplies a LaunchRepository that LaunchRepositoryModule assembles from an application context,
 * the launch remote and local data sources, and an IO coroutine dispatcher. Each get first
 * resolves both data-source providers, which may build them, before the module combines them into
 * a repository.
 */
package jp.co.es.laxus.launch;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The recorded scope is singleton, yet get builds afresh on each call. Sharing one repository
 * relies on the surrounding graph caching this factory's output.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class LaunchRepositoryModule_ProvideLaunchRepositoryFactory implements Factory<LaunchRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<LaunchRemoteDataSource> remoteDataSourceProvider;

  private final Provider<LaunchLocalDataSource> localDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LaunchRepositoryModule_ProvideLaunchRepositoryFactory(
      Provider<Context> contextProvider, Provider<LaunchRemoteDataSource> remoteDataSourceProvider,
      Provider<LaunchLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LaunchRepository get() {
    // Providers are resolved from left to right: context, remote source, local source, then
    // dispatcher.
    return provideLaunchRepository(contextProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static LaunchRepositoryModule_ProvideLaunchRepositoryFactory create(
      Provider<Context> contextProvider, Provider<LaunchRemoteDataSource> remoteDataSourceProvider,
      Provider<LaunchLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LaunchRepositoryModule_ProvideLaunchRepositoryFactory(contextProvider, remoteDataSourceProvider, localDataSourceProvider, ioDispatcherProvider);
  }

  public static LaunchRepository provideLaunchRepository(Context context,
      LaunchRemoteDataSource remoteDataSource, LaunchLocalDataSource localDataSource,
      CoroutineDispatcher ioDispatcher) {
    // A null from the module raises a NullPointerException here, rather than surfacing later at a
    // use site.
    return Preconditions.checkNotNullFromProvides(LaunchRepositoryModule.INSTANCE.provideLaunchRepository(context, remoteDataSource, localDataSource, ioDispatcher));
  }
}
