/*
 * Registers RetrofitClient in Hilt's singleton component and builds it from the application
 * context, AppConfig, MemberRepository and the IO dispatcher.
 */
package jp.co.es.laxus.api

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.resources.AppConfig
import kotlinx.coroutines.CoroutineDispatcher

/**
 * アプリケーション全体で使用するRetrofitClientを提供する
 */
@Module
@InstallIn(SingletonComponent::class)
object RetrofitClientModule {

    /**
     * The provider has no scope annotation, so every injection gets a new RetrofitClient with its
     * own Moshi instance.
     */
    @Provides
    fun provideRetrofitClient(
        @ApplicationContext context: Context,
        appConfig: AppConfig,
        memberRepository: MemberRepository,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): RetrofitClient {
        return RetrofitClient(context, appConfig, memberRepository, ioDispatcher)
    }
}
