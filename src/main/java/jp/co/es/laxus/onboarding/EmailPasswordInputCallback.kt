/*
 * Provides a shared (InputState) -> Unit function whose body is empty.
 */
package jp.co.es.laxus.onboarding

object EmailPasswordInputCallback : (InputState) -> Unit {
    override fun invoke(it: InputState) {}
}
