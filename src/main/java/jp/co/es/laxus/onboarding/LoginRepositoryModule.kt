/*
 * Hilt module in the singleton component that builds one LoginRepository for the whole app from
 * the application context, both login data sources, the member repository and the IO dispatcher.
 * Classes that Hilt injects receive that instance directly. Other code can reach the same instance
 * through the entry point interface below.
 */
package jp.co.es.laxus.onboarding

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
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object LoginRepositoryModule {

    fun getLoginRepository(application: Application): LoginRepository =
        EntryPointAccessors
            .fromApplication(
                application,
                LoginRepositoryEntryPoint::class.java,
            )
            .loginRepository

    @Provides
    @Singleton
    fun provideLoginRepository(
        @ApplicationContext context: Context,
        remoteDataSource: LoginRemoteDataSource,
        localDataSource: LoginLocalDataSource,
        memberRepository: MemberRepository,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): LoginRepository =
        LoginRepository(
            context,
            remoteDataSource,
            localDataSource,
            memberRepository,
            ioDispatcher,
        )

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LoginRepositoryEntryPoint {
        // Hilt implements this getter on the singleton component.
        val loginRepository: LoginRepository
    }
}
