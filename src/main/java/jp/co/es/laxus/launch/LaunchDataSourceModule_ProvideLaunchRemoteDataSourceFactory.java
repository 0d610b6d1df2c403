/*
 * Supplies a LaunchRemoteDataSource built by LaunchDataSourceModule from an application context, a
 * RetrofitClient and an IO coroutine dispatcher. create stores the three providers. Each get
 * resolves them in that order and routes them through the static provideLaunchRemoteDataSource,
 * which can also be called with ready-made arguments.
 */
package jp.co.es.laxus.launch;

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
public final class LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory implements Factory<LaunchRemoteDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<RetrofitClient> clientProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LaunchRemoteDataSource get() {
    // No instance is cached here, so a new data source is requested from the module on every call.
    return provideLaunchRemoteDataSource(contextProvider.get(), clientProvider.get(), ioDispatcherProvider.get());
  }

  public static LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory create(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LaunchDataSourceModule_ProvideLaunchRemoteDataSourceFactory(contextProvider, clientProvider, ioDispatcherProvider);
  }

  public static LaunchRemoteDataSource provideLaunchRemoteDataSource(Context context,
      RetrofitClient client, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // passing it on.
    return Preconditions.checkNotNullFromProvides(LaunchDataSourceModule.INSTANCE.provideLaunchRemoteDataSource(context, client, ioDispatcher));
  }
}
