/*
 * Shows one error dialog whose title, message and button label come from intent extras, each
 * falling back to a string resource when absent. The dialog appears after a short delay, and its
 * only button calls AnalyticsApp.finishAllActivity().
 */
package jp.co.es.laxus.home

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FatalErrorMessageActivity : AppCompatActivity() {
    private fun showErrorDialog(dialogTitle: String, dialogMessage: String, buttonText: String) {
        // Because the dialog is not cancelable, back presses and outside taps do not dismiss it,
        // so the button is the only way out.
        MaterialAlertDialogBuilder(this)
            .setTitle(dialogTitle)
            .setMessage(dialogMessage)
            .setPositiveButton(buttonText) { _, _ ->
                // Activity終了処理
                AnalyticsApp.finishAllActivity()
            }.setCancelable(false).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Each extra falls back on its own; for example, a missing "dialogMessage" alone gives
        // R.string.error_common.
        val dialogTitle = intent.getStringExtra("dialogTitle")
            ?: getString(R.string.dialogmsg_confirm)

        val dialogMessage = intent.getStringExtra("dialogMessage")
            ?: getString(R.string.error_common)

        val buttonText = intent.getStringExtra("buttonText")
            ?: getString(R.string.dialogmsg_ok)

        // The 500 ms wait runs in lifecycleScope, so the dialog is never shown if the activity is
        // destroyed first.
        lifecycleScope.launch {
            delay(500)
            showErrorDialog(dialogTitle, dialogMessage, buttonText)
        }
    }

    companion object {
        private val TAG = FatalErrorMessageActivity::class.java.simpleName

    }
}
