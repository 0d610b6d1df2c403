/*
 * Gives the channel-list registration screen a function to call with sign-in events; each call
 * hands the event to the fragment together with the stored controller.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavHostController

internal class SignInHandlerForRegisterChannelList(
    private val fragment: RegisterChannelListFragment,
    private val controller: NavHostController
) : (SignInEvent) -> Unit {
    override fun invoke(event: SignInEvent) {
        fragment.processSignInEvent(controller, event)
    }
}
