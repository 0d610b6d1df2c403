/*
 * Confirm callback for the login dialog that performs no action.
 */
package jp.co.es.laxus.onboarding

private object LoginConfirmAlertDialogConfirmNoOp : () -> Unit {
    override fun invoke() {
        // NO OP
    }
}
