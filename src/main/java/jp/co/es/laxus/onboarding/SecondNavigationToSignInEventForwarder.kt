/*
 * Forwards each NavigationType to onEvent, wrapped as SignInEvent.Navigation, so that navigation
 * reaches the sign-in event handler.
 */
package jp.co.es.laxus.onboarding

/** NavigationType を SignInEvent.Navigation として転送する invoke クラス。 */
private class SecondNavigationToSignInEventForwarder(
    private val onEvent: (SignInEvent) -> Unit,
) : (NavigationType) -> Unit {
    override fun invoke(type: NavigationType) {
        onEvent(SignInEvent.Navigation(type))
    }
}
