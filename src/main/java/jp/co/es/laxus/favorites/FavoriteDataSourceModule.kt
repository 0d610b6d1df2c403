/*
 * Hilt module that gives the whole app one shared local and one shared remote favorites
 * datasource, each built with the application context and the IO dispatcher.
 */
package jp.co.es.laxus.favorites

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

/** DI providers for favorites local and remote datasources. */
@Module
@InstallIn(SingletonComponent::class)
object FavoriteDataSourceModule {
    /**
     * Singleton scope means the same instance serves every injection site.
     */
    @Provides
    @Singleton
    fun provideFavoriteLocalDataSource(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): FavoriteLocalDataSource = FavoriteLocalDataSource(context, ioDispatcher)

    /**
     * The remote source also takes the shared RetrofitClient from the graph.
     */
    @Provides
    @Singleton
    fun provideFavoriteRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): FavoriteRemoteDataSource = FavoriteRemoteDataSource(context, client, ioDispatcher)
}
