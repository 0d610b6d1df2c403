/*
 * Provides the singleton AwsRecommendRepository, built on the singleton data source, and offers a
 * lookup for code that cannot take constructor injection. That lookup reaches the binding through
 * a Hilt entry point on the application's singleton component.
 */
package jp.co.es.laxus.recommend

import android.app.Application
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * [AwsRecommendRepository]インスタンス生成モジュール
 */
@Module
@InstallIn(SingletonComponent::class)
object AwsRecommendRepositoryModule {
    /**
     * Works only with an Application whose Hilt component exists, and returns that component's
     * cached instance.
     */
    fun getAwsRecommendRepository(application: Application): AwsRecommendRepository {
        return EntryPointAccessors.fromApplication(
            application, AwsRecommendRepositoryEntryPoint::class.java
        ).getAwsRecommendRepository()
    }

    @Provides
    @Singleton
    fun provideAwsRecommendRepository(
        remoteDataSource: AwsRecommendRemoteDataSource,
    ): AwsRecommendRepository {
        return AwsRecommendRepository(remoteDataSource)
    }

    /**
     * Hilt implements this interface so the lookup above can reach the binding.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AwsRecommendRepositoryEntryPoint {
        fun getAwsRecommendRepository(): AwsRecommendRepository
    }
}
