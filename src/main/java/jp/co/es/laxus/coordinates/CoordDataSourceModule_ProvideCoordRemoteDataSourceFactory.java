/*
 * Supplies CoordRemoteDataSource instances to the dependency graph by handing off to the
 * provideCoordRemoteDataSource method of the CoordDataSourceModule object. The factory holds three
 * providers: one for the application Context, one for the RetrofitClient and one for the
 * IoDispatcher-qualified CoroutineDispatcher. On each get it draws one value from each provider
 * and passes them to the module in that order. A static helper lets callers call the module method
 * directly with ready values, and both paths reject a null result.
 */
package jp.co.es.laxus.coordinates;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The Singleton scope is recorded only as metadata; get itself keeps nothing and calls the module
 * method every time, so any caching has to come from the component that owns this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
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
public final class CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory implements Factory<CoordRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> clientProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoordRemoteDataSource get() {
    // Each call resolves all three providers again, and their order must match the module method's
    // parameters: context, client, then dispatcher.
    return provideCoordRemoteDataSource(contextProvider.get(), clientProvider.get(), ioDispatcherProvider.get());
  }

  public static CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory create(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoordDataSourceModule_ProvideCoordRemoteDataSourceFactory(contextProvider, clientProvider, ioDispatcherProvider);
  }

  public static CoordRemoteDataSource provideCoordRemoteDataSource(Context context,
      RetrofitClient client, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws when the module returns null, so no caller ever receives a
    // null data source.
    return Preconditions.checkNotNullFromProvides(CoordDataSourceModule.INSTANCE.provideCoordRemoteDataSource(context, client, ioDispatcher));
  }
}
