/*
 * Dagger factory for the FavoriteRemoteDataSource binding. get fetches an application Context, the
 * RetrofitClient and the IO dispatcher from three providers, in that order. It forwards them to
 * FavoriteDataSourceModule's provide method and checks the result for null. The metadata marks the
 * binding as singleton-scoped and records the qualifiers on the Context and dispatcher inputs.
 * create builds the factory, and the static provide method gives a value from arguments that are
 * already resolved.
 */
package jp.co.es.laxus.favorites;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;

import kotlinx.coroutines.CoroutineDispatcher;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
  "dagger.hilt.android.qualifiers.ApplicationContext",
  "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory implements Factory<FavoriteRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> clientProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FavoriteRemoteDataSource get() {
    // Nothing is cached here. Each call resolves all three providers and calls the module method
    // again.
    return provideFavoriteRemoteDataSource(contextProvider.get(), clientProvider.get(), ioDispatcherProvider.get());
  }

  public static FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory create(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FavoriteDataSourceModule_ProvideFavoriteRemoteDataSourceFactory(contextProvider, clientProvider, ioDispatcherProvider);
  }

  public static FavoriteRemoteDataSource provideFavoriteRemoteDataSource(Context context,
      RetrofitClient client, CoroutineDispatcher ioDispatcher) {
    // Throws a NullPointerException if the module method returns null, so a null remote data
    // source never reaches its consumers.
    return Preconditions.checkNotNullFromProvides(FavoriteDataSourceModule.INSTANCE.provideFavoriteRemoteDataSource(context, client, ioDispatcher));
  }
}
