/*
 * Empty SignInEvent handler that leaves every received event unhandled.
 */
package jp.co.es.laxus.onboarding

private object LoginEmailForcedPatternScreenInternalSignInNoOp : (SignInEvent) -> Unit {
    override fun invoke(it: SignInEvent) {
        // NO OP
    }
}
