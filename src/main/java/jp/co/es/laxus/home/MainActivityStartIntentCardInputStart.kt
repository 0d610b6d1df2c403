/*
 * Receives a launched screen's result: one code closes any visible over-web layer and opens the
 * returned redirect URL in the app web view; another reloads that web view; other codes are
 * ignored.
 */
package jp.co.es.laxus.home

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils

internal object MainActivityStartIntentCardInputStart: ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (result.resultCode) {
            1303 -> {
                if (SinglePgFmtUtils.isOverWebFragmentVisible() == true) {
                    SinglePgFmtUtils.dropOverWeb()
                }
                // Needs result data carrying key_redirect_url; if either is missing, !! throws.
                val intentData = result.data!!
                val redirectUrl: String? = intentData.getStringExtra("key_redirect_url")
                DbgLog.d(MainActivity.TAG, "TestLaxusLog startIntentXXXInputStart redirectUrl = $redirectUrl")
                SinglePgFmtUtils.setupAppWebViewFmt(redirectUrl!!)
            }
            10008 -> {
                SinglePgFmtUtils.reloadAppWeb()
            }
            else -> {}
        }
    }
}
