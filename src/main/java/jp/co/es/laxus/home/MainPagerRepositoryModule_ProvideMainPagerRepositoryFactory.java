/*
 * Builds a MainPagerRepository from an application context, remote and local page data sources, a
 * search remote data source and an IO coroutine dispatcher, each taken from its provider and
 * handed to MainPagerRepositoryModule. Callers obtain an instance through create. Each get call
 * then resolves all five providers in constructor order and routes them through the static
 * provideMainPagerRepository, which rejects a null result.
 */
package jp.co.es.laxus.home;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.search.SearchRemoteDataSource;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The singleton scope is only recorded here. get keeps no cached repository and asks the module
 * again on every call, so sharing one instance depends on whatever wraps this factory.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({
    "dagger.hilt.android.qualifiers.ApplicationContext",
    "jp.co.es.laxus.models.IoDispatcher"
})
@DaggerGenerated
public final class MainPagerRepositoryModule_ProvideMainPagerRepositoryFactory implements Factory<MainPagerRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<MainPagerRemoteDataSource> remoteDataSourceProvider;

  private final Provider<MainPagerLocalDataSource> localDataSourceProvider;

  private final Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainPagerRepositoryModule_ProvideMainPagerRepositoryFactory(
      Provider<Context> contextProvider, Provider<MainPagerRemoteDataSource> remoteDataSourceProvider,
      Provider<MainPagerLocalDataSource> localDataSourceProvider,
      Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.searchRemoteDataSourceProvider = searchRemoteDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainPagerRepository get() {
    // Every provider's get runs afresh on each call, so unscoped dependencies may be new objects
    // each time a repository is requested.
    return provideMainPagerRepository(contextProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), searchRemoteDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static MainPagerRepositoryModule_ProvideMainPagerRepositoryFactory create(
      Provider<Context> contextProvider, Provider<MainPagerRemoteDataSource> remoteDataSourceProvider,
      Provider<MainPagerLocalDataSource> localDataSourceProvider,
      Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainPagerRepositoryModule_ProvideMainPagerRepositoryFactory(contextProvider, remoteDataSourceProvider, localDataSourceProvider, searchRemoteDataSourceProvider, ioDispatcherProvider);
  }

  public static MainPagerRepository provideMainPagerRepository(Context context,
      MainPagerRemoteDataSource remoteDataSource, MainPagerLocalDataSource localDataSource,
      SearchRemoteDataSource searchRemoteDataSource, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws a NullPointerException if the module's provider method
    // returns null, so a null repository never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(MainPagerRepositoryModule.INSTANCE.provideMainPagerRepository(context, remoteDataSource, localDataSource, searchRemoteDataSource, ioDispatcher));
  }
}
