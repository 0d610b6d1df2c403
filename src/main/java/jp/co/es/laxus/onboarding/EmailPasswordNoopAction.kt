/*
 * Provides a shared zero-argument function that performs no work when invoked.
 */
package jp.co.es.laxus.onboarding

object EmailPasswordNoopAction : () -> Unit {
    override fun invoke() {}
}
