/*
 * Shows the notification-permission screen for one navigation destination, passing only a handler
 * through which its sign-in events reach the fragment's processSignInEvent along with this
 * controller.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class PermitNotificationRoute(
    private val fragment: RegisterChannelListFragment, private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        PermitNotificationScreen(
            SignInHandlerForPermitNotification(fragment, controller)
        )
    }
}
