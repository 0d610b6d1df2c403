/*
 * Hilt module in the singleton component that provides one shared local and one shared remote
 * pager data source. Both are built from the application context and the IO-qualified dispatcher,
 * and the remote one also receives the injected RetrofitClient.
 */
package jp.co.es.laxus.home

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
object MainPagerDataSourceModule {

    /**
     * The application context lets this singleton outlive any activity without holding one.
     */
    @Singleton
    @Provides
    fun provideMainPagerLocalDataSource(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ) = MainPagerLocalDataSource(context, ioDispatcher)

    @Singleton
    @Provides
    fun provideMainPagerRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ) = MainPagerRemoteDataSource(context, client, ioDispatcher)
}
