/*
 * Registers a Hilt singleton provider that builds one shared AwsRecommendRemoteDataSource from the
 * injected RetrofitClient and the IoDispatcher-qualified dispatcher.
 */
package jp.co.es.laxus.recommend

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

/**
 * [AwsRecommendRemoteDataSource]インスタンス生成モジュール
 */
@Module
@InstallIn(SingletonComponent::class)
object AwsRecommendRemoteDataSourceModule {

    @Provides
    @Singleton
    fun provideAwsRecommendRemoteDataSource(
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): AwsRecommendRemoteDataSource {
        return AwsRecommendRemoteDataSource(client, ioDispatcher)
    }
}
