/*
 * Tells Hilt how to build the local and remote coord data sources, each created once for the app
 * and given the application context and the IO-qualified dispatcher.
 */
package jp.co.es.laxus.coordinates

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
object CoordDataSourceModule {
    /**
     * Scoped to SingletonComponent, so every injection site receives the same local source
     * instance.
     */
    @Provides
    @Singleton
    fun provideCoordLocalDataSource(
            @ApplicationContext context : Context,
            @IoDispatcher ioDispatcher: CoroutineDispatcher
    ) : CoordLocalDataSource {
        return CoordLocalDataSource(context, ioDispatcher)
    }

    @Provides
    @Singleton
    fun provideCoordRemoteDataSource(
            @ApplicationContext context : Context,
            client: RetrofitClient,
            @IoDispatcher ioDispatcher: CoroutineDispatcher
    ) : CoordRemoteDataSource {
        // The remote source also takes the RetrofitClient, which must itself be bound in the Hilt
        // graph.
        return CoordRemoteDataSource(context, client, ioDispatcher)
    }
}
