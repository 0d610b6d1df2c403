/*
 * Dagger factory for the FavoriteRepository binding. It combines the remote and local data sources
 * with an application Context and the IO dispatcher. get resolves its four providers, passes the
 * values to FavoriteRepositoryModule's provide method, and rejects a null result. The metadata
 * marks the binding as singleton-scoped and names the qualifiers on the Context and dispatcher.
 * The data-source providers are the ones the data-source factories back, so building a repository
 * resolves those bindings first.
 */
package jp.co.es.laxus.favorites;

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
public final class FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory implements Factory<FavoriteRepository> {
  private final Provider<Context> contextProvider;

  // Supplies the remote data source. Each get call resolves it again through this provider.
  private final Provider<FavoriteRemoteDataSource> remoteDataSourceProvider;

  private final Provider<FavoriteLocalDataSource> localDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<FavoriteRemoteDataSource> remoteDataSourceProvider,
      Provider<FavoriteLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FavoriteRepository get() {
    // Arguments are resolved left to right: Context, remote source, local source, then dispatcher.
    // No value is cached between calls.
    return provideFavoriteRepository(contextProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<FavoriteRemoteDataSource> remoteDataSourceProvider,
      Provider<FavoriteLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FavoriteRepositoryModule_ProvideFavoriteRepositoryFactory(contextProvider, remoteDataSourceProvider, localDataSourceProvider, ioDispatcherProvider);
  }

  public static FavoriteRepository provideFavoriteRepository(Context context,
      FavoriteRemoteDataSource remoteDataSource, FavoriteLocalDataSource localDataSource,
      CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // the repository handed out is never null.
    return Preconditions.checkNotNullFromProvides(FavoriteRepositoryModule.INSTANCE.provideFavoriteRepository(context, remoteDataSource, localDataSource, ioDispatcher));
  }
}
