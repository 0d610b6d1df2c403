/*
 * Hilt module in the singleton component that builds the login data sources, each once per
 * application component. It passes them the application Context and the dispatcher qualified by
 * IoDispatcher.
 */
package jp.co.es.laxus.onboarding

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
object LoginDataSourceModule {

    @Provides
    @Singleton
    fun provideLoginLocalDataSource(
        @ApplicationContext context: Context,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LoginLocalDataSource = LoginLocalDataSource(context, ioDispatcher)

    /**
     * Unlike the local source, this one also receives the RetrofitClient.
     */
    @Provides
    @Singleton
    fun provideLoginRemoteDataSource(
        @ApplicationContext context: Context,
        client: RetrofitClient,
        @IoDispatcher ioDispatcher: CoroutineDispatcher
    ): LoginRemoteDataSource = LoginRemoteDataSource(context, client, ioDispatcher)
}
