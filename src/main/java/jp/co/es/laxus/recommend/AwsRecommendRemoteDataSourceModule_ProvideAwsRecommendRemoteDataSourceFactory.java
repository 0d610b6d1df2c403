/*
 * Supplies AwsRecommendRemoteDataSource to Dagger by forwarding a Retrofit client and an
 * IoDispatcher-qualified coroutine dispatcher to the module's provideAwsRecommendRemoteDataSource.
 * get() reads both providers and calls the static provide method. That method delegates to the
 * module's single INSTANCE and checks the result before returning it.
 */
package jp.co.es.laxus.recommend;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import jp.co.es.laxus.api.RetrofitClient;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Singleton scope metadata tells the component to keep one data source. This factory does no
 * caching of its own, so each direct get() calls the module again and builds another instance.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("jp.co.es.laxus.models.IoDispatcher")
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory implements Factory<AwsRecommendRemoteDataSource> {
  private final Provider<RetrofitClient> clientProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory(
      Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.clientProvider = clientProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public AwsRecommendRemoteDataSource get() {
    return provideAwsRecommendRemoteDataSource(clientProvider.get(), ioDispatcherProvider.get());
  }

  public static AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory create(
      Provider<RetrofitClient> clientProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new AwsRecommendRemoteDataSourceModule_ProvideAwsRecommendRemoteDataSourceFactory(clientProvider, ioDispatcherProvider);
  }

  public static AwsRecommendRemoteDataSource provideAwsRecommendRemoteDataSource(
      RetrofitClient client, CoroutineDispatcher ioDispatcher) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // null never reaches a consumer.
    return Preconditions.checkNotNullFromProvides(AwsRecommendRemoteDataSourceModule.INSTANCE.provideAwsRecommendRemoteDataSource(client, ioDispatcher));
  }
}
