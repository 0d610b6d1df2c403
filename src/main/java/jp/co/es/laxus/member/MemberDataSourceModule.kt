/*
 * Registers one app-wide MemberLocalDataSource in Hilt's singleton component, built from the
 * application context and the dispatcher qualified with IoDispatcher; MemberRepositoryModule
 * receives this same instance when it builds MemberRepository.
 */
package jp.co.es.laxus.member

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher

/**
 * MemberLocalDataSource をアプリ内部 DI（Hilt）に登録するモジュール
 */
@Module
@InstallIn(SingletonComponent::class)
object MemberDataSourceModule {
    @Provides
    @Singleton
    fun provideMemberLocalDataSource(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): MemberLocalDataSource = MemberLocalDataSource(context, ioDispatcher)
}
