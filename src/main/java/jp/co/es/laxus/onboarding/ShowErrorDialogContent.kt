/*
 * Shows a Material error dialog on the fragment and runs onDismiss whenever it closes.
 */
package jp.co.es.laxus.onboarding

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R

internal fun RegisterChannelListFragment.showLoginError(message: String? = null, onDismiss: () -> Unit = ShowErrorDialogOnDismissNoOp) {
    // Both null and "" fall back to the generic error_occurred text.
    val displayMessage = if (message.isNullOrEmpty()) {
        getString(R.string.error_occurred)
    } else {
        message
    }
    // The OK button has no listener, so it only dismisses, which still fires onDismiss.
    MaterialAlertDialogBuilder(requireContext())
        .setTitle(getString(R.string.dialogmsg_error))
        .setMessage(displayMessage)
        .setPositiveButton(getString(R.string.dialogmsg_ok), null)
        .setOnDismissListener { onDismiss() }
        .show()
}
