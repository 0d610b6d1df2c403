/*
 * Supplies Hilt's singleton component with coroutine bindings: an IO dispatcher and a coroutine
 * scope, each chosen by its own qualifier annotation.
 */
package jp.co.es.laxus.models

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesModule {
    @IoDispatcher
    @Provides
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @ExternalScope
    @Provides
    fun providesExternalScope(): CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)
}
