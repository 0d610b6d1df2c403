/*
 * Supplies SearchRepository by combining the application context, the remote and local search data
 * sources, and the IoDispatcher-qualified dispatcher. Both data sources come from the two
 * SearchDataSourceModule factories, so building a repository pulls one of each through their
 * providers. get() reads all four providers and forwards them to the module's
 * provideSearchRepository through the static helper.
 */
package jp.co.es.laxus.search;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Declared Singleton so the component keeps a single repository. This factory has no cache and
 * calls the module on every get().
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
public final class SearchRepositoryModule_ProvideSearchRepositoryFactory implements Factory<SearchRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider;

  private final Provider<SearchLocalDataSource> searchLocalDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public SearchRepositoryModule_ProvideSearchRepositoryFactory(Provider<Context> contextProvider,
      Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider,
      Provider<SearchLocalDataSource> searchLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.searchRemoteDataSourceProvider = searchRemoteDataSourceProvider;
    this.searchLocalDataSourceProvider = searchLocalDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public SearchRepository get() {
    // Argument order must stay context, remote, local, dispatcher to match
    // provideSearchRepository. All four types differ, so swapping two of them would not compile.
    return provideSearchRepository(contextProvider.get(), searchRemoteDataSourceProvider.get(), searchLocalDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static SearchRepositoryModule_ProvideSearchRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<SearchRemoteDataSource> searchRemoteDataSourceProvider,
      Provider<SearchLocalDataSource> searchLocalDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new SearchRepositoryModule_ProvideSearchRepositoryFactory(contextProvider, searchRemoteDataSourceProvider, searchLocalDataSourceProvider, ioDispatcherProvider);
  }

  public static SearchRepository provideSearchRepository(Context context,
      SearchRemoteDataSource searchRemoteDataSource,
      SearchLocalDataSource searchLocalDataSource, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(SearchRepositoryModule.INSTANCE.provideSearchRepository(context, searchRemoteDataSource, searchLocalDataSource, ioDispatcher));
  }
}
