package jp.co.es.laxus.onboarding

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.compose.popExitHorizontal

/**
 * Onboarding nav graph. startDestination must be one of the routes registered below, and every
 * destination shares this one navController and its back stack.
 */
@Composable
fun RegisterChannelListSurface(
    startDestination: String,
    fragment: RegisterChannelListFragment,
    activity: FragmentActivity,
) {
    Surface(color = UIColor.white) {
        // Remembered here so the same controller and back stack survive recomposition of the
        // Surface.
        val navController = rememberNavController()
        NavHost(
            navController = navController,
            startDestination = startDestination,
            enterTransition = enterHorizontal,
            exitTransition = exitHorizontal,
            popEnterTransition = popEnterHorizontal,
            popExitTransition = popExitHorizontal,
        ) {
            // Destinations get the fragment and navController so their events can move within this
            // graph.
            composable(route = "onboarding/signup_top", content = SignupTopDestination(fragment, navController))
            composable(route = "onboarding/signup_email", content = SignupEmailDestination(fragment, navController))
            composable(route = "onboarding/signin_email", content = SigninEmailDestination(fragment, navController))
            composable(route = "onboarding/login_forget", content = LoginForgetDestination(fragment, navController))
            // "{email}" is filled from the path segment and must match the name given to
            // navArgument.
            composable(
                route = "onboarding/ogin_forget_sent_email/{email}",
                arguments = listOf(
                    navArgument("email", EmailNavArgumentBuilder),
                ),
                content = ForgetSentEmailDestination(fragment, navController),
            )
            composable(
                route = "onboarding/permit_notification",
                content = PermitNotificationDestination(fragment, navController),
            )
            composable(
                route = "onboarding/permit_notification_without_alert",
            ) {
                PermitNotificationScreenWithoutAlert(
                    callback = PermitNotificationWithoutAlertCallback(fragment, navController),
                )
            }
            // LINE sign-up events go through fragment.processSignInEvent with this navController,
            // so follow-up navigation stays in this host.
            composable(route = "onboarding/signup_line") {
                RegisterLineScreen(
                    viewModel = fragment.viewModel,
                    onEvent = { event -> fragment.processSignInEvent(navController, event) },
                )
            }
            composable(
                route = "onboarding/signup_facebook",
                content = SignupFacebookDestination(fragment, navController),
            )
            // This destination gets no navController, so it cannot move within this graph by
            // itself.
            composable(
                route = "onboarding/associate_with_line",
                content = AssociateWithLineDestination(fragment),
            )
            // Privacy and terms screens also get the activity, unlike the other destinations.
            composable(
                route = "onboarding/show_privacy",
                content = ShowPrivacyDestination(activity, fragment, navController),
            )
            composable(
                route = "onboarding/show_term",
                content = ShowTermDestination(activity, fragment, navController),
            )
        }
    }
}
