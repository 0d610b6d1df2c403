/*
 * Tells Hilt how to build the two search data sources as application-wide singletons. Both get the
 * application context. The remote source also receives the injected RetrofitClient and the
 * dispatcher qualified with @IoDispatcher.
 */
package jp.co.es.laxus.search

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher

@Module
@InstallIn(SingletonComponent::class)
object SearchDataSourceModule {

    @Provides
    @Singleton
    fun provideSearchLocalDataSource(
        @ApplicationContext context: Context
    ): SearchLocalDataSource {
        return SearchLocalDataSource(context)
    }

    @Provides
    @Singleton
    fun provideSearchRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): SearchRemoteDataSource {
        return SearchRemoteDataSource(context, client, ioDispatcher)
    }
}
