/*
 * Adapts a NavigationType callback slot to a SignInEvent handler by wrapping each type in
 * SignInEvent.Navigation and passing it on.
 */
package jp.co.es.laxus.onboarding

/**
 * NavigationType を SignInEvent.Navigation にラップして上流に伝搬する単独 invoke クラス。
 */
private class NavigationToSignInEventForwarder(
    private val onEvent: (SignInEvent) -> Unit,
) : (NavigationType) -> Unit {
    override fun invoke(type: NavigationType) {
        onEvent(SignInEvent.Navigation(type))
    }
}
