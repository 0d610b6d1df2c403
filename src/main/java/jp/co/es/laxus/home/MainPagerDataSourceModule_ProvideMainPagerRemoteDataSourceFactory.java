/*
 * Supplies MainPagerRemoteDataSource from the application context, a RetrofitClient and the IO
 * dispatcher through MainPagerDataSourceModule. Each get() resolves the three providers in
 * parameter order and forwards them to the static method, which rejects a null result. The static
 * method also serves callers that already hold the three values.
 */
package jp.co.es.laxus.home;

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
 * The qualifiers select the ApplicationContext and IoDispatcher bindings for the Context and
 * dispatcher providers. The scope tells the component to keep one instance.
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
    "KotlinInternalInJava"
})
public final class MainPagerDataSourceModule_ProvideMainPagerRemoteDataSourceFactory implements Factory<MainPagerRemoteDataSource> {
  private final Provider<Context> contextProvider;

  // The Retrofit client carries no qualifier, so the unqualified RetrofitClient binding in the
  // graph supplies it.
  private final Provider<RetrofitClient> clientProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public MainPagerDataSourceModule_ProvideMainPagerRemoteDataSourceFactory(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.clientProvider = clientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public MainPagerRemoteDataSource get() {
    return provideMainPagerRemoteDataSource(contextProvider.get(), clientProvider.get(), ioDispatcherProvider.get());
  }

  public static MainPagerDataSourceModule_ProvideMainPagerRemoteDataSourceFactory create(
      Provider<Context> contextProvider, Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new MainPagerDataSourceModule_ProvideMainPagerRemoteDataSourceFactory(contextProvider, clientProvider, ioDispatcherProvider);
  }

  public static MainPagerRemoteDataSource provideMainPagerRemoteDataSource(
      Context context, RetrofitClient client,
      CoroutineDispatcher ioDispatcher) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(MainPagerDataSourceModule.INSTANCE.provideMainPagerRemoteDataSource(context, client, ioDispatcher));
  }
}
