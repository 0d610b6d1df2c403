/*
 * Sealed set of sign-in screen events; three carry the current InputState and Navigation carries a
 * NavigationType.
 */
package jp.co.es.laxus.onboarding

sealed class SignInEvent {
    data class SignIn(val state: InputState) : SignInEvent()
    data class SignUp(val state: InputState) : SignInEvent()
    data class Navigation(val type: NavigationType) : SignInEvent()
    data class ForgetPassword(val state: InputState) : SignInEvent()
}
