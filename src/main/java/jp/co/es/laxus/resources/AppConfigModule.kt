/*
 * Lets Hilt inject the one AppConfig object through its application-wide component, so every
 * injection gets that same object.
 */
package jp.co.es.laxus.resources

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object AppConfigModule {

    @Provides
    fun provideAppConfig(): AppConfig {
        return AppConfig
    }
}
