/*
 * Provides one MemberRepository for the whole app through Hilt, built from the
 * MemberLocalDataSource that MemberDataSourceModule supplies. Classes that Hilt cannot inject can
 * call getMemberRepository with the Application to fetch that same singleton through the
 * MemberRepositoryEntryPoint interface.
 */
package jp.co.es.laxus.member

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher

/**
 * MemberRepository をアプリ内部 DI（Hilt）に登録するモジュール
 */
@Module
@InstallIn(SingletonComponent::class)
object MemberRepositoryModule {
    /**
     * EntryPoint からインスタンスを取得するためのヘルパ
     */
    fun getMemberRepository(application: Application): MemberRepository {
        // fromApplication resolves the entry point on the application's singleton component, so
        // the result is the same instance that @Singleton gives to injected classes.
        return EntryPointAccessors.fromApplication(
            application, MemberRepositoryEntryPoint::class.java
        ).getMemberRepository()
    }

    /**
     * Hilt supplies localDataSource from the singleton provider in MemberDataSourceModule, so the
     * repository and other users share one data source.
     */
    @Provides
    @Singleton
    fun provideMemberRepository(
        @ApplicationContext context: Context,
        localDataSource: MemberLocalDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): MemberRepository {
        return MemberRepository(context, localDataSource, ioDispatcher)
    }

    /**
     * Application から MemberRepository を取得するための EntryPoint
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MemberRepositoryEntryPoint {
        fun getMemberRepository(): MemberRepository
    }
}
