/*
 * Turns the fragment's sign-in event processing into a plain function value with the navigation
 * controller already bound, so callers pass only the event.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavHostController

internal class PermitNotificationWithoutAlertCallback(
    private val fragment: RegisterChannelListFragment,
    private val controller: NavHostController
) : (SignInEvent) -> Unit {
    override fun invoke(event: SignInEvent) {
        fragment.processSignInEvent(controller, event)
    }
}
