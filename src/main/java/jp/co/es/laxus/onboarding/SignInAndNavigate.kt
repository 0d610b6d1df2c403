/*
 * Registers an account from a sign-up event; on success it refreshes the token, moves on to the
 * notification step and reloads page data.
 */
package jp.co.es.laxus.onboarding

import androidx.navigation.NavHostController
import jp.co.es.laxus.models.entity.OAuthProvider

suspend fun signInAndNavigate(
    fragment: RegisterChannelListFragment,
    event: SignInEvent,
    navController: NavHostController,
) {
    // The cast throws for any other SignInEvent, so only SignUp events may reach here.
    event as SignInEvent.SignUp
    val signUpData = event.state
    // EMPTY means email sign-up; any other provider uses social registration.
    val loginResult = when (signUpData.provider) {
        OAuthProvider.EMPTY -> fragment.viewModel.registerEmail(signUpData)
        else -> fragment.viewModel.registerBySocial(signUpData)
    }
    when (loginResult) {
        is LoginResult.Success -> fragment.viewModel.refreshAccessToken()
        is LoginResult.Failure -> {
            fragment.showLoginError(loginResult.exception.message)
            return
        }

        else -> {
            fragment.showLoginError()
            return
        }
    }
    fragment.processSignInEvent(
        navController,
        SignInEvent.Navigation(NavigationType.REQUEST_NOTIFICATION),
    )
    fragment.launchViewModel.getPageData(fragment.requireActivity())
}
