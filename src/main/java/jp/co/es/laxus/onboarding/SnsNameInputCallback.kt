/*
 * Provides a shared (InputState) -> Unit function that does nothing with the state.
 */
package jp.co.es.laxus.onboarding

object SnsNameInputCallback : (InputState) -> Unit {
    override fun invoke(it: InputState) {}
}
