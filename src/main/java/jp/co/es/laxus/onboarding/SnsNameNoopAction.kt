/*
 * Provides a shared zero-argument function object that does nothing when called.
 */
package jp.co.es.laxus.onboarding

object SnsNameNoopAction : () -> Unit {
    override fun invoke() {}
}
