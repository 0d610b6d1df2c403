/*
 * A Hilt module in the singleton component that builds one shared LaunchLocalDataSource and one
 * shared LaunchRemoteDataSource. Both get the application context and the @IoDispatcher
 * dispatcher, and the remote source also gets the injected RetrofitClient. The dispatcher is
 * always passed explicitly, so the local source's Dispatchers.IO default is not used here.
 */
package jp.co.es.laxus.launch

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.models.IoDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LaunchDataSourceModule {

    @Singleton
    @Provides
    fun provideLaunchLocalDataSource(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LaunchLocalDataSource {
        return LaunchLocalDataSource(
            context,
            ioDispatcher
        )
    }

    @Singleton
    @Provides
    fun provideLaunchRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LaunchRemoteDataSource {
        return LaunchRemoteDataSource(
            context,
            client,
            ioDispatcher
        )
    }
}
