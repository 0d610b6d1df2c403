/*
 * Shows a modal web page in the registration flow. Its title comes from a string resource, its URL
 * is built by AppConfig from the user guide path, and the fragment's progress value is passed
 * along with a back handler bound to the controller.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import jp.co.es.laxus.R
import jp.co.es.laxus.resources.AppConfig

internal class RegisterChannelListWebRoute(
    private val activity: FragmentActivity?,
    private val fragment: RegisterChannelListFragment,
    private val controller: NavHostController
) {
    @Composable
    fun Content(
        scope: AnimatedContentScope, backStackEntry: NavBackStackEntry
    ) {
        ModalWebScreen(
            activity?.getString(R.string.newacc_word_rule) ,
            AppConfig.getApiURL("/guide/user"),
            RegisterChannelListWebBackHandler(controller),
            fragment.progress
        )
    }
}
