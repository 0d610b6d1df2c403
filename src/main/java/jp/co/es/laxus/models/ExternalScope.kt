/*
 * Qualifier picking the CoroutineScope binding from providesExternalScope, kept at runtime.
 */
package jp.co.es.laxus.models

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ExternalScope
