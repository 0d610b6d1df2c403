package jp.co.es.laxus.onboarding

import androidx.navigation.NavHostController

/**
 * Closes the modal web page by popping it off the controller's back stack.
 */
internal class RegisterChannelListWebBackHandler(
    private val controller: NavHostController
) : () -> Unit {
    override fun invoke() {
        controller.popBackStack()
    }
}
