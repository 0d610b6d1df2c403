/*
 * Runs the same logout steps as LogoutActivity from a DialogFragment whose content is the Compose
 * LogoutDialog, hosted in a plain Dialog. LogoutDialog receives two lambdas: the first runs
 * logout, the second dismisses the fragment. Whenever the dialog is dismissed, onDismiss posts an
 * empty fragment result under "logout_dialog_close", so a host listening on that key learns it
 * closed.
 */
package jp.co.es.laxus.onboarding

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.webkit.CookieManager
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.search.SearchRepositoryModule
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import android.app.Application

/**
 * ログアウト警告ダイアログ
 */
class LogoutDialogFragment : DialogFragment() {

    /**
     * Takes LogoutActivity's simple name, so this fragment's log lines carry the activity's tag.
     */
    private val TAG = LogoutActivity::class.java.simpleName

    /**
     * Keeps the activity's order, with finishAllActivity last so every cleanup call has already
     * run.
     */
    private fun logout(application: Application) {
        DbgLog.d(TAG, "logout()")
        KarteUtils.logout()
        MemberInfoUtil.clearMemberInfo()
        AnalyticsUtils.identify("")
        SearchRepositoryModule.getSearchRepository(application).clearHistory()
        FavoriteRepositoryModule.getFavoriteRepository(application).clearCompareInfo()

        CookieManager.getInstance().removeAllCookies(null)
        AnalyticsApp.finishAllActivity()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        DbgLog.d(TAG, "onCreateDialog")
        // Read once while the fragment is attached, so the click lambda doesn't need
        // requireActivity later.
        val application = requireActivity().application
        val dialog = Dialog(requireActivity())
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = ComposeView(requireContext())
        view.setContent {
            LogoutDialog(
                {
                    logout(application)
                },
                {
                    dismiss()
                })
        }
        dialog.setContentView(view)
        // Transparent, full-screen window so the composable draws its own dialog
        dialog.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        DbgLog.d(TAG, "onDismiss")
        // The bundle is empty, so a listener on this key gets only the close event itself.
        setFragmentResult("logout_dialog_close", bundleOf())
    }

    companion object {

        @JvmStatic
        fun newInstance(): LogoutDialogFragment {
            return LogoutDialogFragment()
        }
    }
}
