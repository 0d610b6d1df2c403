/*
 * Builds the CoordRepository for the injection graph from four providers: an application Context,
 * the remote and local coordinate data sources, and an IO dispatcher. Each get() asks every
 * provider in turn and passes the values to the module object's provideCoordRepository.
 * Dependencies are therefore resolved only when a repository is requested. The static create and
 * provideCoordRepository give the same results without going through an existing factory.
 */
package jp.co.es.laxus.coordinates;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Singleton-scoped repository built from the application Context, both coordinate data sources and the
 * IO dispatcher.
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
public final class CoordRepositoryModule_ProvideCoordRepositoryFactory implements Factory<CoordRepository> {
  // Providers are kept instead of instances, so building this factory does not force either data
  // source to be created.
  private final Provider<Context> contextProvider;

  private final Provider<CoordRemoteDataSource> coordRemoteDataSourceProvider;

  private final Provider<CoordLocalDataSource> coordLocalDataSourceProvider;

  // The IoDispatcher qualifier in the metadata means this provider receives the IO dispatcher
  // binding rather than any other CoroutineDispatcher.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CoordRepositoryModule_ProvideCoordRepositoryFactory(Provider<Context> contextProvider,
      Provider<CoordRemoteDataSource> coordRemoteDataSourceProvider,
      Provider<CoordLocalDataSource> coordLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.coordRemoteDataSourceProvider = coordRemoteDataSourceProvider;
    this.coordLocalDataSourceProvider = coordLocalDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoordRepository get() {
    // Remote is resolved before local, both from providers at call time. Reordering the module
    // method's parameters needs matching changes here and in create.
    return provideCoordRepository(contextProvider.get(), coordRemoteDataSourceProvider.get(), coordLocalDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  // Equivalent to the constructor, and returns a new factory on each call.
  public static CoordRepositoryModule_ProvideCoordRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<CoordRemoteDataSource> coordRemoteDataSourceProvider,
      Provider<CoordLocalDataSource> coordLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoordRepositoryModule_ProvideCoordRepositoryFactory(contextProvider, coordRemoteDataSourceProvider, coordLocalDataSourceProvider, ioDispatcherProvider);
  }

  // Static, so the repository can be built from ready-made arguments without resolving any
  // provider.
  public static CoordRepository provideCoordRepository(Context context,
      CoordRemoteDataSource coordRemoteDataSource,
      CoordLocalDataSource coordLocalDataSource, CoroutineDispatcher ioDispatcher) {
    // A null from the module method throws NullPointerException here instead of reaching callers.
    return Preconditions.checkNotNullFromProvides(CoordRepositoryModule.INSTANCE.provideCoordRepository(context, coordRemoteDataSource, coordLocalDataSource, ioDispatcher));
  }
}
