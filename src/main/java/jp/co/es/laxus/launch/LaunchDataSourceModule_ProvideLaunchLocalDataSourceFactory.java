/*
 * Supplies a LaunchLocalDataSource built by LaunchDataSourceModule from an application context and
 * an IO coroutine dispatcher. get resolves both providers on every call and passes them to the
 * static provideLaunchLocalDataSource, which rejects a null module result.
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
 * The singleton scope and the two qualifiers are recorded as metadata only. This class keeps no
 * instance between get calls.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory implements Factory<LaunchLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public LaunchLocalDataSource get() {
    return provideLaunchLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new LaunchDataSourceModule_ProvideLaunchLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
  }

  public static LaunchLocalDataSource provideLaunchLocalDataSource(Context context,
      CoroutineDispatcher ioDispatcher) {
    // Throws a NullPointerException when the module returns null, so injection sites never receive
    // a null data source.
    return Preconditions.checkNotNullFromProvides(LaunchDataSourceModule.INSTANCE.provideLaunchLocalDataSource(context, ioDispatcher));
  }
}
