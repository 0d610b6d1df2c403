/*
 * Sends FCM messages to FcmService while MainActivity is running and checks what the user sees.
 * Robolectric builds the service, and the test calls its callbacks directly. Robolectric only
 * records the activities that are started, so the test reads them from the application's shadow
 * and builds them by hand. AppHost.settle polls within the limit it is given until asynchronous
 * work shows its effect: message handling, page loading or token registration.
 */
package jp.co.es.laxus.push

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PushJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J46: a message while the app is open shows the in-app dialog, whose OK opens the message's
     * page; a new token is registered with the server.
     */
    @Test
    fun messageInForegroundShowsDialogThenOpensPage() {
        AppHost.startMain()
        // create() runs the service's onCreate; after that the test calls the service's callbacks
        // itself instead of going through Firebase.
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()

        // The data payload uses the app's own keys: page_type "web" with a relative link_url.
        service.onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").setData(
                mapOf("title" to "お知らせ", "message" to "新着アイテム", "page_type" to "web", "link_url" to "/news/1")
            ).build()
        )
        // The in-app dialog lives in PushMessageActivity, which is started from the application
        // context, so the test polls the application's shadow for it.
        AppHost.settle(20_000) { shadowOf(app).peekNextStartedActivity() != null }
        val shown = shadowOf(app).nextStartedActivity
        assertEquals(PushMessageActivity::class.java.name, shown?.component?.className)
        // Building the activity from the recorded intent runs it the way the system would, which
        // Robolectric does not do on its own.
        Robolectric.buildActivity(PushMessageActivity::class.java, shown).setup()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("新着アイテム", dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The relative link_url "/news/1" has to open as the full API URL that AppConfig builds.
        val page = AppConfig.getApiURL("/news/1")
        // The as? casts and ?. calls make the condition false, not an error, while the fragment or
        // its WebView does not exist yet.
        AppHost.settle(20_000) { (SinglePgFmtUtils.getFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl } == page }
        assertEquals(page, shadowOf((SinglePgFmtUtils.getFragment() as AppWebFragment).currentWebView).lastLoadedUrl)

        // A new token must reach push_android/regist as registration_id.
        service.onNewToken("fcm-token-1")
        AppHost.settle(20_000) { AppHost.server.lastRequest("push_android/regist") != null }
        assertEquals("fcm-token-1", AppHost.server.lastRequest("push_android/regist")!!.form()["registration_id"])
    }

    /** J46: a Pinpoint message while the app is open shows its dialog; OK opens its scheme link in the app. */
    @Test
    fun pinpointMessageOpensItsLink() {
        AppHost.startMain()
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // Pinpoint data uses prefixed keys, and its deeplink is the link that OK opens.
        Robolectric.buildService(FcmService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("app@fcm.googleapis.com").setData(mapOf("pinpoint.campaign.campaign_id" to "c1",
                "pinpoint.notification.title" to "お知らせ", "pinpoint.notification.body" to "新作バッグ",
                "pinpoint.deeplink" to "exampleapp://show/modal/brand/4")).build()
        )
        AppHost.settle(20_000) { shadowOf(app).peekNextStartedActivity()?.component?.className == PushMessageActivity::class.java.name }
        Robolectric.buildActivity(PushMessageActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        AppHost.settle(20_000) { AppHost.server.lastRequest("product_api/get_app_link") != null }
        assertEquals("modal/brand/4", AppHost.server.lastRequest("product_api/get_app_link")?.form()?.get("link_url"))
    }
}
