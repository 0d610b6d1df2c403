/*
 * Checks how PushMsgInfo classifies an FCM payload by sender and picks its fields, and how
 * FcmService posts a notification when no activity is open. Payloads are built with the message
 * helper and parsed by PushMsgInfo directly. The notification case runs the service and reads the
 * posted notifications from the NotificationManager's shadow.
 */
package jp.co.es.laxus.push

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import jp.co.es.laxus.launch.DeepLinkActivity
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * The application context that Robolectric provides; both PushMsgInfo and the notification
     * manager take it.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds a RemoteMessage whose data map holds the given pairs.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build()

    /** Pinpoint keys win over KARTE's and the app's own; KARTE's attributes win over the app's own title. */
    @Test
    fun senderIsDetectedFromThePayload() {
        // This payload holds Pinpoint, KARTE and app keys together, so the result shows that
        // Pinpoint takes precedence.
        val pinpoint = PushMsgInfo(context, message(
            "pinpoint.notification.title" to "P", "pinpoint.deeplink" to "exampleapp://open/login",
            "krt_push_notification" to "true", "title" to "own"))
        assertEquals(PushMsgInfo.Sender.PINPOINT, pinpoint.sender)
        assertEquals("P", pinpoint.title)
        assertEquals("exampleapp://open/login", pinpoint.deeplink)

        // KARTE's title and body come from the JSON in krt_attributes, not from the plain title
        // key; KARTE carries no deeplink, which gives an empty string rather than null.
        val karte = PushMsgInfo(context, message(
            "krt_push_notification" to "true", "krt_attributes" to """{"title":"K","body":"kb"}""", "title" to "own"))
        assertEquals(PushMsgInfo.Sender.KARTE, karte.sender)
        assertEquals("K" to "kb", karte.title to karte.message)
        assertEquals("", karte.deeplink)

        // The sound "noti_sound.m4a" selects the ch_noti_sound channel; a message without a sound
        // gets ch_default_sound.
        val own = PushMsgInfo(context, message("title" to "T", "message" to "M", "sound" to "noti_sound.m4a"))
        assertEquals(PushMsgInfo.Sender.LAXUS, own.sender)
        assertEquals("ch_noti_sound", own.channelId)
        assertEquals("ch_default_sound", PushMsgInfo(context, message("title" to "T")).channelId)

        // Only known paths map to a page type: "open/login" gives LOGIN, while an unknown path
        // gives EMPTY.
        assertEquals(PageType.LOGIN.toString(), PushUtils.convertLinkToPushInfo(Uri.parse("exampleapp://open/login")).pageType)
        assertEquals(PageType.EMPTY.toString(), PushUtils.convertLinkToPushInfo(Uri.parse("exampleapp://open/other")).pageType)
    }

    /** With the app in the background, the app's own message goes to the status bar, opening DeepLinkActivity; an empty one shows nothing. */
    @Test
    fun backgroundMessageIsNotifiedOnTheBar() {
        // Reading AppHost.server gets the server ready without starting MainActivity, so the app
        // counts as being in the background.
        AppHost.server
        // POST_NOTIFICATIONS is granted so that the service may post notifications on Android
        // versions that require the permission.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        val manager = context.getSystemService(NotificationManager::class.java)

        // The empty message is sent first, and single() below shows that it posted nothing.
        service.onMessageReceived(message("title" to "", "message" to ""))
        service.onMessageReceived(message("title" to "お知らせ", "message" to "新着", "pma_id" to "pma-1"))
        AppHost.settle(20_000) { shadowOf(manager).allNotifications.isNotEmpty() }

        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("お知らせ", shadowOf(notification).contentTitle.toString())
        // The saved Intent of the content intent shows what a tap opens: DeepLinkActivity with the
        // PushMsgInfo, which keeps its pma_id.
        val open = shadowOf(notification.contentIntent).savedIntent
        assertEquals(DeepLinkActivity::class.java.name, open.component?.className)
        assertEquals("pma-1", (open.getSerializableExtra("push_message_info") as PushMsgInfo).pmaId)
    }
}
