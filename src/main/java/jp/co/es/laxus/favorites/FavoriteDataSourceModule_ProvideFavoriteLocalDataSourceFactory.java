/*
 * Dagger factory for the FavoriteLocalDataSource binding. get takes an application Context and the
 * IO dispatcher from its two providers, passes them to FavoriteDataSourceModule's provide method,
 * and rejects a null result. The metadata annotations mark the binding as singleton-scoped and
 * name the qualifiers that select each input. create builds the factory from providers. The static
 * provide method gives a value directly from already-resolved arguments.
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
public final class FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory implements Factory<FavoriteLocalDataSource> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public FavoriteLocalDataSource get() {
    // The factory keeps no result, so every get call asks both providers again and reaches the
    // module method again.
    return provideFavoriteLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new FavoriteDataSourceModule_ProvideFavoriteLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
  }

  public static FavoriteLocalDataSource provideFavoriteLocalDataSource(Context context,
      CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive null.
    return Preconditions.checkNotNullFromProvides(FavoriteDataSourceModule.INSTANCE.provideFavoriteLocalDataSource(context, ioDispatcher));
  }
}
