/*
 * Shows a version-up notice whose body is a web page loaded from the API host with the app's web
 * user agent. Tapping the positive button reports back through the fragment result API under this
 * fragment's tag. Cancelling the dialog calls AnalyticsApp.finishAllActivity instead of only
 * closing it.
 */
package jp.co.es.laxus.launch

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.R
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.resources.AppConfig

class VersionUpDialog : DialogFragment() {

    private val TAG = VersionUpDialog::class.java.simpleName

    var webView: WebView? = null

    companion object {
        fun create(
            darkTheme: Boolean
        ): VersionUpDialog {
            val dialog = VersionUpDialog()
            val args = Bundle()
            args.putBoolean("dark_theme", darkTheme)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Cancelling, for example with the back key, leads to AnalyticsApp.finishAllActivity rather
     * than a plain dismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AnalyticsApp.finishAllActivity()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireActivity(), R.style.DialogNoTitleWhite)
        dialog.setContentView(R.layout.dialog_version_up)
        dialog.window!!.setLayout(-1, -2)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_rounded_dialog_window)

        dialog.findViewById<View>(R.id.positive_button).setOnClickListener {
            // A caller must register a result listener under the same tag it passed to show, or
            // this empty bundle never reaches it.
            setFragmentResult(tag.orEmpty(), bundleOf())
        }
        dialog.show()

        webView = dialog.findViewById<View>(R.id.web_info) as WebView
        webView!!.settings.userAgentString = AppConfig.getWebViewUserAgent(requireContext())
        webView!!.loadUrl(AppConfig.getApiURL("/plus/guide/versionup"))
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }

    override fun onResume() {
        super.onResume()
    }

}
