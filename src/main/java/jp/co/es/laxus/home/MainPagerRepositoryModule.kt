/*
 * Provides a singleton MainPagerRepository built from the pager remote and local data sources, a
 * search remote data source, the application context and the IO dispatcher. The entry point
 * interface and getMainPagerRepository let code that Hilt does not inject get that same singleton
 * through the Application.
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
import jp.co.es.laxus.search.SearchRemoteDataSource

import kotlinx.coroutines.CoroutineDispatcher

@InstallIn(SingletonComponent::class)
@Module
object MainPagerRepositoryModule {
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface MainPagerRepositoryEntryPoint {
        fun getMainPagerRepository(): MainPagerRepository
    }

    /**
     * fromApplication resolves the singleton component from the application, so every call returns
     * the instance provided below.
     */
    fun getMainPagerRepository(application: Application): MainPagerRepository {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            application,
            MainPagerRepositoryEntryPoint::class.java
        )
        return hiltEntryPoint.getMainPagerRepository()
    }


    @Singleton
    @Provides
    fun provideMainPagerRepository(
        @ApplicationContext context: Context,
        remoteDataSource: MainPagerRemoteDataSource,
        localDataSource: MainPagerLocalDataSource,
        searchRemoteDataSource: SearchRemoteDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): MainPagerRepository {
        return MainPagerRepository(context, remoteDataSource, localDataSource, searchRemoteDataSource, ioDispatcher)
    }

}
