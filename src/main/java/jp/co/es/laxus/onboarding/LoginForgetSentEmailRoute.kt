/*
 * Shows the screen confirming that a reset email was sent, taking the address from the
 * destination's navigation arguments and forwarding sign-in events to the fragment.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LoginForgetSentEmailRoute(
    private val fragment: RegisterChannelListFragment, private val controller: NavHostController
) {

    /**
     * Bundle.getString also returns null when "email" holds a non-String value, so such an
     * argument ends up as the empty fallback too.
     */
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        // Falls back to an empty address when the "email" argument is absent
        LoginForgetSentEmailScreen(
            backStackEntry.arguments?.getString("email") ?: "",
            SignInHandlerForSentEmail(
                fragment, controller
            )
        )
    }
}
