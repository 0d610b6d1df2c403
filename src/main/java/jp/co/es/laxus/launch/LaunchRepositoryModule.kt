/*
 * Hilt module in the singleton component that builds one shared LaunchRepository and one
 * LaunchUseCase for the app, wiring each from injected data sources, repositories and a qualified
 * coroutine scope and dispatcher. getLaunchRepository goes through the nested entry point, so code
 * that Hilt does not inject, holding only the Application, gets the same singleton repository that
 * injected classes receive.
 */
package jp.co.es.laxus.launch

import android.app.Application
import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import jp.co.es.laxus.favorites.FavoriteRepository
import jp.co.es.laxus.home.MainPagerRepository
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.ExternalScope
import jp.co.es.laxus.models.IoDispatcher
import jp.co.es.laxus.onboarding.LoginRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LaunchRepositoryModule {

    /**
     * This is not a provider: it only reads the singleton graph, so the application's Hilt
     * component must already exist when it is called.
     */
    fun getLaunchRepository(application: Application): LaunchRepository {
        return EntryPointAccessors.fromApplication(
            application,
            LaunchRepositoryEntryPoint::class.java
        ).launchRepository
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LaunchRepositoryEntryPoint {
        val launchRepository: LaunchRepository
    }

    @Singleton
    @Provides
    fun provideLaunchRepository(
        @ApplicationContext context: Context,
        remoteDataSource: LaunchRemoteDataSource,
        localDataSource: LaunchLocalDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LaunchRepository {
        return LaunchRepository(
            context,
            remoteDataSource,
            localDataSource,
            ioDispatcher
        )
    }

    /**
     * The arguments are passed by position, so their order must match the LaunchUseCase
     * constructor.
     */
    @Singleton
    @Provides
    fun provideLaunchUseCase(
        @ApplicationContext context: Context,
        loginRepository: LoginRepository,
        memberRepository: MemberRepository,
        mainPagerRepository: MainPagerRepository,
        favoriteRepository: FavoriteRepository,
        @ExternalScope externalScope: CoroutineScope,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LaunchUseCase {
        return LaunchUseCase(context, loginRepository, memberRepository, mainPagerRepository, favoriteRepository, externalScope, ioDispatcher)
    }
}
