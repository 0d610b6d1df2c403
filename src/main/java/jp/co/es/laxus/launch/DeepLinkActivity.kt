/*
 * A trampoline activity that sends each launch on to PushUtils.launchByDeepLink and then finishes
 * inside onCreate, so it never stays open. A launch carrying a push message or panel extra takes
 * the push path. Otherwise an ACTION_VIEW intent's data URI is matched by prefix into either a
 * path string or a PanelInfo.
 */
package jp.co.es.laxus.launch

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.push.PushMessageActivity
import jp.co.es.laxus.push.PushUtils
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils

class DeepLinkActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DbgLog.d(TAG, "onCreate")

        // The safe cast gives null for a missing or wrongly typed extra, so either value can be
        // null on its own.
        val messageInfo =
            intent.getSerializableExtra(
                "push_message_info"
            ) as? PushMsgInfo
        val pushInfo = intent.getSerializableExtra("push_info") as? PanelInfo

        // Push extras win: when either one is present, the data URI is ignored even on an
        // ACTION_VIEW intent.
        if (messageInfo != null || pushInfo != null) {
            processPushInfo(messageInfo, pushInfo)

        } else {
            val uri = intent.data
            if (intent.action == Intent.ACTION_VIEW && uri != null) {
                processDeepLinkUrl(uri)
            }
        }

        // This is reached on every branch, including a non-VIEW intent with no extras, which only
        // finishes.
        finish()
    }

    private fun processDeepLinkUrl(uri: Uri) {
        val url = uri.toString()
        DbgLog.d(TAG, "processDeepLinkUrl url: $url")

        var path: String? = null
        var panelInfo: PanelInfo? = null

        // Prefixes are tried in order and the first match wins. For an unmatched URL, path and
        // panelInfo stay null and are still passed to launchByDeepLink.
        when {
            // ktlint-disable max-line-length
            url.startsWith(APP_INDEX_PREFIX) ->
                path = "reserve/index/${url.replace(APP_INDEX_PREFIX, "")}"

            url.startsWith(APP_SHOW_PREFIX) ->
                path = url.replace("\\?.*$".toRegex(), "")
                    .replace(APP_SHOW_PREFIX, "")

            url.startsWith(APP_JP_CO_ES_PREFIX) ->
                path = appJpCoEsProcess(uri)

            url.startsWith(APP_OPEN_PREFIX) ->
                panelInfo = PushUtils.convertLinkToPushInfo(uri)
            // ktlint-enable max-line-length
        }

        PushUtils.launchByDeepLink(this, null, panelInfo, path)
    }

    /**
     * Handles links starting with [APP_JP_CO_ES_PREFIX].
     * @param uri URI
     */
    private fun appJpCoEsProcess(uri: Uri): String {
        // The match is on the URI path only. If link_url is missing, /recommend yields an empty
        // string, and /val stores member data but returns an empty path.
        return when (uri.path) {
            "/recommend" -> uri
                .getQueryParameter("link_url")
                ?.replace("\\?.*$".toRegex(), "")
                .orEmpty()

            "/email" -> "reserve/index/${uri.getQueryParameter("product_id")}"

            "/val" -> {
                appMemberProcess(uri)
                ""
            }

            else -> ""
        }
    }

    /**
     * A member_id that is empty or "0" is ignored. Otherwise the stored member info is cleared,
     * the new id is saved on the cleared copy, and the registration event is sent through
     * sendEventOnce.
     */
    private fun appMemberProcess(uri: Uri) {
        // member
        uri.getQueryParameter("member_id")?.let {
            if (it.isNotEmpty() && it != "0") {
                MemberInfoUtil.saveMemberInfo(
                    MemberInfoUtil.clearMemberInfo().copy(memberId = it)
                )

                AnalyticsUtils.sendEventOnce(
                    "040_register_email"
                )
            }
        }
    }

    private fun processPushInfo(
        messageInfo: PushMsgInfo?,
        pushInfo: PanelInfo?
    ) {
        DbgLog.d(
            TAG,
            "processPushInfo messageInfo: $messageInfo pushInfo: $pushInfo"
        )

        // A positive notificationId cancels that notification. With no message, or an id of zero
        // or less, notifyFragment is called with "close" and the simple names of this activity and
        // PushMessageActivity instead.
        if (messageInfo != null && messageInfo.notificationId > 0) {
            PushUtils.cancelNotificationOnBar(
                con = this,
                notifyId = messageInfo.notificationId
            )
        } else {
            NotificationUtils.notifyFragment(
                this,
                DeepLinkActivity::class.java.simpleName,
                PushMessageActivity::class.java.simpleName,
                "close",
                ""
            )
        }

        // The Karte push_open event needs message fields, so a panel-only launch skips it.
        if (messageInfo != null) {
            KarteUtils.sendEvent(
                "push_open",
                mapOf(
                    "title" to messageInfo.title,
                    "body" to messageInfo.message,
                    "pma_id" to messageInfo.pmaId
                )
            )
        }

        PushUtils.launchByDeepLink(this, messageInfo, pushInfo)
    }

    companion object {
        private val TAG = DeepLinkActivity::class.java.simpleName

        /**
         * These prefixes are compared against the whole URI string with startsWith.
         */
        const val APP_SHOW_PREFIX = "exampleapp://show/"
        const val APP_OPEN_PREFIX = "exampleapp://open/"
        const val APP_JP_CO_ES_PREFIX = "exampleapp://app.example/"
        const val APP_TALK_PREFIX = "exampleapp://talk"

        const val APP_INDEX_PREFIX =
            "https://shop.example/app/pc/product_detail/index/"
    }
}
