/*
 * Qualifier that selects the Dispatchers.IO binding for injected CoroutineDispatcher parameters.
 */
package jp.co.es.laxus.models

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoDispatcher
