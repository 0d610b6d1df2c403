/*
 * Provides one HomeFilterRepository for the whole application through Hilt's singleton component.
 * It also exposes that same instance through an entry point, so classes that cannot receive
 * injection can fetch it from the Application.
 */
package jp.co.es.laxus.home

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

@Module
@InstallIn(SingletonComponent::class)
object HomeFilterRepositoryModule {

    /**
     * The entry point gives access to the singleton graph from classes that Hilt does not
     * construct.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface HomeFilterRepositoryEntryPoint {
        fun getHomeFilterRepository(): HomeFilterRepository
    }

    /**
     * Looks up the component attached to the given Application, so the caller receives the same
     * instance that provideHomeFilterRepository created.
     */
    fun getHomeFilterRepository(application: Application): HomeFilterRepository {
        return EntryPointAccessors.fromApplication(
            application, HomeFilterRepositoryEntryPoint::class.java).getHomeFilterRepository()
    }

    @Singleton
    @Provides
    fun provideHomeFilterRepository(
        @ApplicationContext context: Context,
        remoteDataSource: HomeFilterRemoteDataSource,
        localDataSource: HomeFilterLocalDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): HomeFilterRepository {
        // The IO dispatcher is passed in through its qualifier, so the repository's asset and
        // remote loading runs on it instead of the calling thread.
        return HomeFilterRepository(context, remoteDataSource, localDataSource, ioDispatcher)
    }
}
