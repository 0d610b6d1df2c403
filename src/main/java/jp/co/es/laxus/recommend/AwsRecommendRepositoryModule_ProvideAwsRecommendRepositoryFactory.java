/*
 * Supplies AwsRecommendRepository to Dagger from a single dependency, the remote data source. Each
 * get() takes a data source from its provider and passes it to the module's
 * provideAwsRecommendRepository through the static helper. Callers that already hold a data source
 * can use that helper directly.
 */
package jp.co.es.laxus.recommend;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The binding is Singleton-scoped and has no qualifiers. Keeping one repository is left to the
 * component, because get() here builds through the module on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory implements Factory<AwsRecommendRepository> {
  private final Provider<AwsRecommendRemoteDataSource> remoteDataSourceProvider;

  public AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory(
      Provider<AwsRecommendRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public AwsRecommendRepository get() {
    return provideAwsRecommendRepository(remoteDataSourceProvider.get());
  }

  public static AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory create(
      Provider<AwsRecommendRemoteDataSource> remoteDataSourceProvider) {
    return new AwsRecommendRepositoryModule_ProvideAwsRecommendRepositoryFactory(remoteDataSourceProvider);
  }

  public static AwsRecommendRepository provideAwsRecommendRepository(
      AwsRecommendRemoteDataSource remoteDataSource) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(AwsRecommendRepositoryModule.INSTANCE.provideAwsRecommendRepository(remoteDataSource));
  }
}
