/*
 * Provides a shared (InputState) -> Unit function object that ignores its argument.
 */
package jp.co.es.laxus.onboarding

object EmailAddressInputCallback : (InputState) -> Unit {
    override fun invoke(it: InputState) {}
}
