package jp.co.es.laxus.home

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.compose.LaxusMaterialTheme

/**
 * Full-screen privacy policy dialog that reports the user's choice and every close through
 * fragment results.
 */
class PrivacyPolicyPopupDialogFragment : DialogFragment() {

    private val TAG = PrivacyPolicyPopupDialogFragment::class.java.simpleName

    companion object {
        @JvmStatic
        fun newInstance(url: String?) = PrivacyPolicyPopupDialogFragment().apply {
            arguments = bundleOf("url" to url)
        }
    }

    private fun dismiss(isAccept: Boolean) {
        buttonSelected = isAccept
        dismiss()
    }

    private var buttonSelected = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val url = arguments?.getString("url") ?: ""

        return Dialog(requireActivity()).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(
                ComposeView(requireContext()).apply {
                    setContent {
                        LaxusMaterialTheme {
                            // Both buttons publish under "privacy_policy_approval": agree sends
                            // is_approval 0 and exit sends 1, so listeners must compare against
                            // these exact values.
                            PrivacyPolicyPopupDialog(
                                url,
                                onAgreeClicked = {
                                    setFragmentResult(
                                        "privacy_policy_approval",
                                        bundleOf("is_approval" to 0)
                                    )
                                    dismiss(isAccept = true)
                                },
                                onExitClicked = {
                                    setFragmentResult(
                                        "privacy_policy_approval",
                                        bundleOf("is_approval" to 1)
                                    )
                                    dismiss(isAccept = true)
                                },
                            )
                        }
                    }
                }
            )
            val window = window
            // A transparent window background with a MATCH_PARENT layout leaves only the Compose
            // content visible, filling the screen.
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Sent on every dismissal, including back press, so listeners hear about closes that set no
     * approval. After a button press it follows the approval result.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        setFragmentResult(
            "privacy_policy_dialog_close",
            bundleOf()
        )
    }
}
