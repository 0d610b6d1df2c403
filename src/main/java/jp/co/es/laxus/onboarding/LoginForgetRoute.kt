/*
 * Shows the forgotten-login screen for one navigation destination. Unlike the forced-pattern and
 * channel-list routes, it passes no view model, only a handler that forwards sign-in events to the
 * fragment with this controller.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class LoginForgetRoute(
    private val fragment: RegisterChannelListFragment, private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        LoginForgetScreen(
        SignInHandlerForLoginForget(
            fragment, controller
        )
        )
    }
}
