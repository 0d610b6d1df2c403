/*
 * Binds the fragment and controller into one function value, so the forced-pattern email screen
 * can emit sign-in events without holding a reference to either.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavHostController

internal class SignInHandlerForEmailForcedPattern(
    private val fragment: RegisterChannelListFragment,
    private val controller: NavHostController
) : (SignInEvent) -> Unit {
    override fun invoke(event: SignInEvent) {
        fragment.processSignInEvent(controller, event)
    }
}
