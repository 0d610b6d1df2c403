/*
 * Provides a shared (InputState) -> Unit function that discards the state passed in.
 */
package jp.co.es.laxus.onboarding

object EmailVerifyInputCallback : (InputState) -> Unit {
    override fun invoke(it: InputState) {}
}
