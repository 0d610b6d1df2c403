/*
 * Builds the onboarding navigation graph on a white surface, and the caller chooses which route
 * opens first. Each destination gets the fragment and the shared nav controller, so its screen
 * reports events back to the fragment, which decides where to go next. Every destination uses the
 * same horizontal enter, exit and pop transitions.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.compose.popExitHorizontal
import jp.co.es.laxus.resources.AppConfig

@Composable
fun RegisterChannelListSurface(
    startDestination: String,
    fragment: RegisterChannelListFragment,
    activity: FragmentActivity,
) {
    Surface(color = UIColor.white) {
        // rememberNavController keeps one controller across recompositions, and every destination
        // lambda captures it, so all screens push and pop on this single back stack.
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = startDestination,
            enterTransition = enterHorizontal,
            exitTransition = exitHorizontal,
            popEnterTransition = popEnterHorizontal,
            popExitTransition = popExitHorizontal,
        ) {
            composable(route = "onboarding/signup_top") {
                // Events from the top screen go through processSignInEvent, which chooses the next
                // route using this controller.
                RegisterTopScreen(fragment.viewModel) { event -> fragment.processSignInEvent(navController, event) }
            }
            composable(route = "onboarding/signup_email") { RegisterChannelListScreenRoute(fragment, navController).Content(this, it) }
            composable(route = "onboarding/signin_email") { LoginEmailForcedPatternRoute(fragment, navController).Content(this, it) }
            composable(route = "onboarding/login_forget") { LoginForgetRoute(fragment, navController).Content(this, it) }
            // The email is read from the path as a string argument, so whoever navigates here must
            // put the address into this exact route pattern.
            composable(
                route = "onboarding/ogin_forget_sent_email/{email}",
                arguments = listOf(
                    navArgument("email", StringNavArgument),
                ),
            ) { LoginForgetSentEmailRoute(fragment, navController).Content(this, it) }
            composable(
                route = "onboarding/permit_notification",
            ) { PermitNotificationRoute(fragment, navController).Content(this, it) }
            composable(
                route = "onboarding/permit_notification_without_alert",
            ) {
                // This screen gets only a callback object built from the fragment and controller;
                // it gets no view model.
                PermitNotificationScreenWithoutAlert(
                    onEvent = PermitNotificationWithoutAlertCallback(fragment, navController),
                )
            }
            composable(route = "onboarding/signup_line") {
                RegisterLineScreen(
                    viewModel = fragment.viewModel,
                    onNavigationEvent = { event -> fragment.processSignInEvent(navController, event) },
                )
            }
            composable(
                route = "onboarding/signup_facebook",
            ) {
                RegisterFacebookScreen(
                    viewModel = fragment.viewModel,
                    onNavigationEvent = { event -> fragment.processSignInEvent(navController, event) },
                )
            }
            composable(
                route = "onboarding/associate_with_line",
            ) {
                // The LINE login starts once on entry; the fragment shows the result dialogs and
                // finishes the activity.
                LaunchedEffect(Unit) { fragment.associateWithLine() }
                // The empty white scaffold only fills the destination while the effect above runs.
                Scaffold(backgroundColor = UIColor.white) { }
            }
            composable(
                route = "onboarding/show_privacy",
            ) {
                // The privacy page opens in a modal web screen; its back handler works through
                // navController, and fragment.progress is passed straight to the screen.
                ModalWebScreen(
                    activity.getString(R.string.newacc_word_privacy),
                    AppConfig.getApiURL("/guide/privacy"),
                    RegisterChannelListWebBackHandler(navController),
                    fragment.progress,
                )
            }
            // Unlike the privacy route, the terms page goes through a route object that also gets
            // the activity.
            composable(
                route = "onboarding/show_term",
            ) { RegisterChannelListWebRoute(activity, fragment, navController).Content(this, it) }
        }
    }
}
