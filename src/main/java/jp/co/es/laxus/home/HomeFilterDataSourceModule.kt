/*
 * Hilt module in the singleton component that creates one shared local and one shared remote
 * home-filter data source for the whole app. Both get the application context rather than an
 * activity. The remote source also gets the RetrofitClient and the dispatcher bound to the
 * IoDispatcher qualifier.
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
object HomeFilterDataSourceModule {
    @Singleton
    @Provides
    fun provideHomeFilterLocalDataSource(@ApplicationContext context: Context): HomeFilterLocalDataSource {
        return HomeFilterLocalDataSource(context)
    }

    @Singleton
    @Provides
    fun provideHomeFilterRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): HomeFilterRemoteDataSource {
        return HomeFilterRemoteDataSource(context, client, ioDispatcher)
    }
}
