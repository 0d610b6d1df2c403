/*
 * Provides a singleton FavoriteRepository through Hilt and lets code that is not injected, such as
 * code holding only an Application, get that same instance. The entry point interface exposes the
 * singleton-component binding, and getFavoriteRepository looks it up from the application's
 * component. That lookup requires a Hilt-enabled Application, so the call fails before Hilt has
 * been set up on it.
 */
package jp.co.es.laxus.favorites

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
object FavoriteRepositoryModule {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface FavoriteRepositoryEntryPoint {
        fun getFavoriteRepository(): FavoriteRepository
    }

    /**
     * Application ContextからRepositoryのインスタンスを取得する
     */
    fun getFavoriteRepository(application: Application): FavoriteRepository {
        // Each call repeats the lookup, but it returns the same repository because
        // provideFavoriteRepository is scoped with @Singleton.
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            application,
            FavoriteRepositoryEntryPoint::class.java
        )
        return hiltEntryPoint.getFavoriteRepository()
    }


    @Singleton
    @Provides
    fun provideFavoriteRepository(
        // Hilt ModuleからContextを参照できる様にする
        @ApplicationContext context: Context,
        remoteDataSource: FavoriteRemoteDataSource,
        localDataSource: FavoriteLocalDataSource,
        @IoDispatcher
        ioDispatcher: CoroutineDispatcher
    ): FavoriteRepository {
        return FavoriteRepository(context, remoteDataSource, localDataSource, ioDispatcher)
    }

}
