/*
 * Shows a received push as a dialog and sends the user on from it. onCreate and onNewIntent read a
 * PushMsgInfo from the "push_msg_info" extra and call setupContent. setupContent updates the
 * badge, logs a KARTE view, closes any open dialog and shows a new one. OK resolves the deeplink
 * into a panel id or a PanelInfo and passes it to PushUtils.launchByDeepLink. Every button and a
 * cancel finish the activity. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, closes the activity on request.
 */
package jp.co.es.laxus.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.launch.DeepLinkActivity
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.NotificationUtils

class PushMessageActivity : AppCompatActivity() {

    companion object {
        private val TAG = PushMessageActivity::class.java.simpleName
    }

    /**
     * Acts only on broadcasts whose "target" equals this class's simple name and whose "type" is
     * "close"; all others are ignored.
     */
    private val mNotificationTappedReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val target = intent.getStringExtra("target")
                if (PushMessageActivity::class.java.simpleName == target) {
                    val type = intent.getStringExtra("type")
                    if ("close" == type) {
                        finish()
                        return
                    }
                }
            }
        }

    /**
     * Holds the latest message; onNewIntent replaces it.
     */
    private var info: PushMsgInfo? = null
    private var dialog: AlertDialog? = null

    private fun setupContent(info: PushMsgInfo) {
        NotificationUtils.sendPushBadge(this)

        // Closes the dialog for an earlier push so that a new push replaces it and does not stack.
        dialog?.dismiss()

        // log analytics info
        val anlCode = if (info.pmaId.isNotEmpty())
            "push_android_" + info.pmaId
        else
            "push_android_url"
        KarteUtils.view(anlCode, "《スクリーン名と同じ》")

        dialog = MaterialAlertDialogBuilder(this)
            .setTitle(info.htmlTitle)
            .setMessage(info.htmlMessage)
            .setPositiveButton(R.string.dialogOKMark) { _, _ ->
                var panelInfo: PanelInfo? = null
                var panelId: String? = null

                val deeplink = info.deeplink
                // Example: APP_SHOW_PREFIX followed by "42" gives panelId "42". String.replace
                // removes every occurrence of the prefix, not just the leading one. A deeplink
                // with neither prefix leaves both values null.
                when {
                    deeplink.startsWith(DeepLinkActivity.APP_SHOW_PREFIX) -> {
                        panelId = deeplink.replace(DeepLinkActivity.APP_SHOW_PREFIX, "")
                    }
                    deeplink.startsWith(DeepLinkActivity.APP_OPEN_PREFIX) -> {
                        val uri = Uri.parse(deeplink)
                        panelInfo = PushUtils.convertLinkToPushInfo(uri)
                    }
                }
                // At most one of panelInfo and panelId is non-null here.
                PushUtils.launchByDeepLink(
                    this,
                    info,
                    panelInfo,
                    panelId,
                )
                finish()
            }
            .setNegativeButton(
                R.string.btn_later
            ) { _, _ ->
                finish()
            }
            .setOnCancelListener {
                finish()
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unlike onNewIntent, this cast is to a non-null type, so the extra must be present.
        info = intent.getSerializableExtra("push_msg_info") as PushMsgInfo
        // Window features must be requested before content is attached, so this runs before
        // setupContent shows the dialog.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        info?.let {
            setupContent(it)
        }

        // The action string must match the one used by senders of the close broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            mNotificationTappedReceiver,
            IntentFilter("LB_NotificationFragmentCom")
        )
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity.
        dialog?.dismiss()
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(mNotificationTappedReceiver)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DbgLog.d(TAG, "onNewIntent")
        // API 33 and later use the typed overload; older versions use a safe cast, so a missing or
        // wrong-typed extra gives null and no dialog.
        info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "push_msg_info",
                PushMsgInfo::class.java
            )
        } else {
            intent.getSerializableExtra("push_msg_info") as? PushMsgInfo
        }

        info?.let {
            setupContent(it)
        }
    }
}
