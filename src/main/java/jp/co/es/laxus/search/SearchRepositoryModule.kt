/*
 * Provides one app-wide SearchRepository built from the application context, the remote and local
 * search data sources and the IO-qualified dispatcher. Code that Hilt does not inject can fetch
 * that same instance from an Application through the entry point below.
 */
package jp.co.es.laxus.search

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
object SearchRepositoryModule {
    /**
     * Singleton scope gives every injection site and every entry-point lookup one shared
     * repository.
     */
    @Singleton
    @Provides
    fun provideSearchRepository(
        @ApplicationContext context: Context,
        searchRemoteDataSource: SearchRemoteDataSource,
        searchLocalDataSource: SearchLocalDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): SearchRepository {
        return SearchRepository(
            context,
            searchRemoteDataSource,
            searchLocalDataSource,
            ioDispatcher
        )
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface SearchRepositoryEntryPoint {
        fun getSearchRepository(): SearchRepository
    }

    /**
     * Works only on an Application whose Hilt singleton component has been built.
     */
    fun getSearchRepository(application: Application): SearchRepository {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            application,
            SearchRepositoryEntryPoint::class.java
        )
        return hiltEntryPoint.getSearchRepository()
    }
}
