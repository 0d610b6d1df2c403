/*
 * Dismiss callback for the login dialog that does nothing.
 */
package jp.co.es.laxus.onboarding

private object LoginConfirmAlertDialogDismissNoOp : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
