/*
 * Asks the user to confirm logout in a dialog shown as soon as the activity is created, since the
 * activity has no layout of its own. On confirmation it clears the member's local state in this
 * order: member info, search history and favorite compare info, then WebView cookies, and finally
 * calls AnalyticsApp.finishAllActivity. Declining or cancelling only finishes this activity, so no
 * empty screen is left behind.
 */
package jp.co.es.laxus.onboarding

import android.os.Bundle
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.favorites.FavoriteRepositoryModule
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.search.SearchRepositoryModule
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

class LogoutActivity : AppCompatActivity() {

    private val TAG = LogoutActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DbgLog.d(TAG, "onCreate")

        // Each exit from the dialog (positive, negative or cancel) ends in a finish call, so the
        // activity never stays open without a dialog.
        MaterialAlertDialogBuilder(this)
            .setTitle(getString(R.string.dialogLogoutTitle))
            .setMessage(getString(R.string.dialoglogoutMessage))
            .setPositiveButton(getString(R.string.dialogmsg_ok)) { dialog, which ->
                KarteUtils.logout()
                MemberInfoUtil.clearMemberInfo()
                AnalyticsUtils.identify("")
                SearchRepositoryModule.getSearchRepository(application).clearHistory()
                FavoriteRepositoryModule.getFavoriteRepository(application).clearCompareInfo()

                // removeAllCookies runs asynchronously, and the null callback means its completion
                // is not awaited before the activities are finished.
                CookieManager.getInstance().removeAllCookies(null)
                AnalyticsApp.finishAllActivity()
            }
            .setNegativeButton(getString(R.string.dialogmsg_cancel)) { dialog, which ->
                finish()
            }
            .setOnCancelListener { finish() }
            .show()

    }

    override fun onResume() {
        super.onResume()
        DbgLog.d(TAG, "onResume")
    }

}
