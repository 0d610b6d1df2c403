/*
 * Supplies MainPagerLocalDataSource by passing the application context and the IO dispatcher to
 * MainPagerDataSourceModule. get() reads both providers each time and delegates to the static
 * method, which can also be called directly with ready values. A null from the module causes an
 * immediate NullPointerException. The Singleton scope metadata means caching is done by the
 * component, not here.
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
public final class MainPagerDataSourceModule_ProvideMainPagerLocalDataSourceFactory implements Factory<MainPagerLocalDataSource> {
  private final Provider<Context> contextProvider;

  // Filled from the binding qualified with IoDispatcher, as recorded in the qualifier metadata
  // above.
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainPagerDataSourceModule_ProvideMainPagerLocalDataSourceFactory(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainPagerLocalDataSource get() {
    return provideMainPagerLocalDataSource(contextProvider.get(), ioDispatcherProvider.get());
  }

  public static MainPagerDataSourceModule_ProvideMainPagerLocalDataSourceFactory create(
      Provider<Context> contextProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainPagerDataSourceModule_ProvideMainPagerLocalDataSourceFactory(contextProvider, ioDispatcherProvider);
  }

  public static MainPagerLocalDataSource provideMainPagerLocalDataSource(
      Context context, CoroutineDispatcher ioDispatcher) {
    // Fails fast if the module returns null, so consumers never receive a null local source.
    return Preconditions.checkNotNullFromProvides(MainPagerDataSourceModule.INSTANCE.provideMainPagerLocalDataSource(context, ioDispatcher));
  }
}
