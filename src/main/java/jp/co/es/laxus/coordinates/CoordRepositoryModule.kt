/*
 * Supplies a single app-wide CoordRepository through Hilt, built from the application context,
 * both data sources and the IoDispatcher-qualified dispatcher. Code that cannot take constructor
 * injection passes its Application to getCoordRepository. That function looks up the entry point
 * in the singleton component and returns the same instance that injected classes receive.
 */
package jp.co.es.laxus.coordinates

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
object CoordRepositoryModule {

    @Provides
    @Singleton
    fun provideCoordRepository(
        @ApplicationContext context: Context,
        remoteDataSource: CoordRemoteDataSource,
        localDataSource: CoordLocalDataSource,
        @IoDispatcher ioDispatcher: CoroutineDispatcher,
    ): CoordRepository =
        CoordRepository(context, remoteDataSource, localDataSource, ioDispatcher)

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface CoordRepositoryEntryPoint {
        fun getCoordRepository(): CoordRepository
    }

    /**
     * The Application must be a Hilt application, since fromApplication reads its singleton
     * component.
     */
    fun getCoordRepository(application: Application): CoordRepository {
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            application,
            CoordRepositoryEntryPoint::class.java
        )
        return hiltEntryPoint.getCoordRepository()
    }
}
