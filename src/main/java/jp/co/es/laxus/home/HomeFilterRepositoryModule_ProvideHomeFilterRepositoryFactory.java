/*
 * Supplies HomeFilterRepository by combining the application context, the remote and local
 * home-filter data sources and the IO dispatcher through HomeFilterRepositoryModule. Each get()
 * resolves the four providers in parameter order and passes them to the static method. That method
 * throws if the module returns null. The Singleton scope metadata leaves it to the owning
 * component to keep a single repository.
 */
package jp.co.es.laxus.home;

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
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeFilterRepositoryModule_ProvideHomeFilterRepositoryFactory implements Factory<HomeFilterRepository> {
  private final Provider<Context> contextProvider;

  // The remote and local sources are held as providers rather than instances, so neither is built
  // until get() runs.
  private final Provider<HomeFilterRemoteDataSource> remoteDataSourceProvider;

  private final Provider<HomeFilterLocalDataSource> localDataSourceProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public HomeFilterRepositoryModule_ProvideHomeFilterRepositoryFactory(
      Provider<Context> contextProvider,
      Provider<HomeFilterRemoteDataSource> remoteDataSourceProvider,
      Provider<HomeFilterLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.remoteDataSourceProvider = remoteDataSourceProvider;
    this.localDataSourceProvider = localDataSourceProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public HomeFilterRepository get() {
    // Resolving the data sources here builds them, and whatever they depend on, before the
    // repository itself is created.
    return provideHomeFilterRepository(contextProvider.get(), remoteDataSourceProvider.get(), localDataSourceProvider.get(), ioDispatcherProvider.get());
  }

  public static HomeFilterRepositoryModule_ProvideHomeFilterRepositoryFactory create(
      Provider<Context> contextProvider,
      Provider<HomeFilterRemoteDataSource> remoteDataSourceProvider,
      Provider<HomeFilterLocalDataSource> localDataSourceProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new HomeFilterRepositoryModule_ProvideHomeFilterRepositoryFactory(contextProvider, remoteDataSourceProvider, localDataSourceProvider, ioDispatcherProvider);
  }

  public static HomeFilterRepository provideHomeFilterRepository(Context context,
      HomeFilterRemoteDataSource remoteDataSource,
      HomeFilterLocalDataSource localDataSource,
      CoroutineDispatcher ioDispatcher) {
    // A null from the module aborts with NullPointerException instead of yielding a null
    // repository.
    return Preconditions.checkNotNullFromProvides(HomeFilterRepositoryModule.INSTANCE.provideHomeFilterRepository(context, remoteDataSource, localDataSource, ioDispatcher));
  }
}
