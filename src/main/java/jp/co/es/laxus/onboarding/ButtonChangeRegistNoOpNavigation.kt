/*
 * Navigation callback that ignores every NavigationType it receives, doing nothing.
 */
package jp.co.es.laxus.onboarding

private object ButtonChangeRegistNoOpNavigation : (NavigationType) -> Unit {
    override fun invoke(it: NavigationType) {
        // NO OP
    }
}
