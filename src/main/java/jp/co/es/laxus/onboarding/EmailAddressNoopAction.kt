/*
 * Provides a shared zero-argument function object whose invocation does nothing.
 */
package jp.co.es.laxus.onboarding

object EmailAddressNoopAction : () -> Unit {
    override fun invoke() {}
}
