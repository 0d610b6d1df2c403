/*
 * Shows the channel-list registration screen as the destination's content, giving it the
 * fragment's view model and a handler that sends every sign-in event back to the fragment with
 * this controller.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

internal class RegisterChannelListScreenRoute(
    private val fragment: RegisterChannelListFragment, private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        RegisterChannelListScreen(
            fragment.viewModel,
            SignInHandlerForRegisterChannelList(
                fragment, controller
            ),
        )
    }
}
