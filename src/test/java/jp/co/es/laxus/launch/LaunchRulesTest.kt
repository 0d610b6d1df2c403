package jp.co.es.laxus.launch

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import jp.co.es.laxus.R
import jp.co.es.laxus.home.FatalErrorMessageActivity
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PushMsgInfo
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LaunchRulesTest {
    @get:Rule
    val process = AppHost.Process()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Maintenance status true stops the start at the error screen with the server's message. */
    @Test
    fun maintenanceShowsItsMessage() {
        AppHost.server.setMaintenance(true, "メンテナンス中です")
        val launch = AppHost.launch().get()

        val next = shadowOf(launch).peekNextStartedActivity()
        assertEquals(FatalErrorMessageActivity::class.java.name, next?.component?.className)
        assertEquals("メンテナンス中です", next.getStringExtra("dialogMessage"))
        assertNull(AppHost.server.lastRequest("common_api/get_latest_version"))
    }

    /** J2: the update dialog can't be passed by: back on it ends every screen. */
    @Test
    fun backOnUpdateDialogEndsAll() {
        AppHost.server.setLatestVersion("9.0.0")
        val launch = AppHost.launch().get()

        (launch.supportFragmentManager.findFragmentByTag("changelog") as VersionUpDialog).requireDialog().cancel()
        AppHost.settle(20_000) { launch.isFinishing }
        assertTrue(launch.isFinishing)
        assertNull(shadowOf(launch).peekNextStartedActivity())
    }

    /** J2: with no network the start asks no server and shows the no-network message; its OK ends every screen. */
    @Test
    fun noNetworkShowsMessageAndOkEndsAll() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val launch = AppHost.launch().get()
        val error = AppHost.follow(launch, FatalErrorMessageActivity::class.java)!!.get()
        AppHost.settle(20_000) { ShadowDialog.getLatestDialog() != null }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.dialogMessageNoNetwork), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle(20_000) { launch.isFinishing && error.isFinishing }
        assertTrue(launch.isFinishing && error.isFinishing)
        assertNull(AppHost.server.lastRequest("notice/maintenance"))
    }

    /** J3: an intro left alone ends when its countdown runs out, with no link for MainActivity. */
    @Test
    fun introEndsWhenCountdownRunsOut() {
        val (launch, intro) = AppHost.startIntro()
        AppHost.settle(20_000) { intro.isFinishing }

        assertTrue(intro.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(intro).resultCode)
        assertEquals("", shadowOf(intro).resultIntent.getStringExtra("intro_link_url"))
    }

    /** J3: a video intro in the launch data is fetched first and plays from the phone, with no skip if it has no duration, until a tap. */
    @Test
    fun videoIntroPlaysFromItsDownload() {
        AppHost.server.setIntroInfo("""{"content_type_center": 2, "url_center": "{base}/movie/intro.mp4", "link_url": "/campaign/movie", "duration": 0}""")
        val (launch, intro) = AppHost.startIntro()

        val video = intro.findViewById<VideoView>(R.id.intro_center_video_view)
        assertNotNull(AppHost.server.lastRequest("movie/intro.mp4"))
        assertEquals(View.VISIBLE, video.visibility)
        assertTrue(shadowOf(video).videoURIString, shadowOf(video).videoURIString.startsWith("file:"))
        assertEquals(View.INVISIBLE, intro.findViewById<View>(R.id.intro_skip_button).visibility)
        assertFalse(intro.isFinishing)
        intro.findViewById<View>(R.id.intro_click_layout).performClick()
        assertEquals("/campaign/movie", shadowOf(intro).resultIntent.getStringExtra("intro_link_url"))
    }

    /**
     * J4: each link form the app parses is routed to DeepLinkActivity by the manifest, and with the
     * app closed becomes the launch info LaunchActivity starts with.
     */
    @Test
    fun linkFormsBecomeTheirLaunchInfo() {
        val links = mapOf(
            "https://shop.example/app/pc/product_detail/index/123" to "reserve/index/123",
            "exampleapp://show/talk/detail?from=mail" to "talk/detail",
            "exampleapp://app.example/email?product_id=5" to "reserve/index/5",
            "exampleapp://open/login" to "",
        )
        for ((url, startLink) in links) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)
            assertEquals(url, listOf(DeepLinkActivity::class.java.name),
                app.packageManager.queryIntentActivities(intent, 0).map { it.activityInfo.name })

            val link = AppHost.start(DeepLinkActivity::class.java, intent).get()
            AppHost.settle(20_000) { shadowOf(link).peekNextStartedActivity() != null }
            val start = shadowOf(link).nextStartedActivity
            assertEquals(url, LaunchActivity::class.java.name, start?.component?.className)
            val info = start.getSerializableExtra("launch_info") as LaunchInfo
            assertEquals(url, startLink, info.startLink)
            assertEquals(url, if (startLink.isEmpty()) PageType.LOGIN.toString() else PageType.EMPTY.toString(), info.pushInfo.pageType)
        }
    }

    /** J4: a push tap with only its pma id looks its page up on the server and starts the app with it, which opens it. */
    @Test
    fun pushTapLooksUpItsPage() {
        val message = PushMsgInfo(app, RemoteMessage.Builder("app@fcm.googleapis.com")
            .setData(mapOf("title" to "お知らせ", "message" to "タイムセール開催中", "pma_id" to "pma-1")).build())
        val tap = AppHost.start(DeepLinkActivity::class.java,
            Intent(app, DeepLinkActivity::class.java).putExtra("push_message_info", message)).get()
        AppHost.settle(20_000) { shadowOf(tap).peekNextStartedActivity() != null }

        val start = shadowOf(tap).nextStartedActivity
        val info = start.getSerializableExtra("launch_info") as LaunchInfo
        assertEquals("pma-1", AppHost.server.lastRequest("member_api/get_push")!!.form()["id"])
        assertEquals("web", info.pushInfo.pageType)
        assertEquals("timesale/1", info.pushInfo.linkUrl)
        AppHost.startMain(intent = start)
        val page = AppHost.server.baseUrl() + "/timesale/1"
        val loaded = { (SinglePgFmtUtils.getFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl } }
        AppHost.settle(20_000) { loaded() == page }
        assertEquals(page, loaded())
    }

    /** J4: a link while MainActivity is up goes to it by broadcast (nothing new starts), and it opens the link. */
    @Test
    fun linkWithMainUpGoesToIt() {
        val main = AppHost.startMain()
        AppHost.settle(20_000) { AppHost.screen(main).contains("新作") }
        AppHost.close()
        AppHost.server.clearRequests()
        while (shadowOf(app).nextStartedActivity != null) Unit

        val link = AppHost.start(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://show/reserve/index/12"))).get()
        AppHost.settle(20_000) { AppHost.server.lastRequest("product_api/get_app_link") != null }

        assertEquals("reserve/index/12", AppHost.server.lastRequest("product_api/get_app_link")!!.form()["link_url"])
        assertNull(shadowOf(link).peekNextStartedActivity())
    }
}
