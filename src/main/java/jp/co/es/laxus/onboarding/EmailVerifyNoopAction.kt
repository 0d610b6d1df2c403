/*
 * Provides a shared zero-argument function object with an empty body.
 */
package jp.co.es.laxus.onboarding

object EmailVerifyNoopAction : () -> Unit {
    override fun invoke() {}
}
