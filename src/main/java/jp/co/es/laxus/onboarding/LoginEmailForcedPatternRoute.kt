/*
 * Shows the forced-pattern email login screen for one navigation destination, giving it the
 * fragment's view model and a handler that passes every sign-in event back to the fragment.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LoginEmailForcedPatternRoute(
    private val fragment: RegisterChannelListFragment, private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        LoginEmailForcedPatternScreen(
            fragment.viewModel, SignInHandlerForEmailForcedPattern(
                fragment, controller
            )
        )
    }
}
