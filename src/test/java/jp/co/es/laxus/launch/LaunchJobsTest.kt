package jp.co.es.laxus.launch

import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import jp.co.es.laxus.R
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import jp.co.es.laxus.webview.OverWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /** J1: a first run without a member passes the launch checks and opens onboarding (mode 2005). */
    @Test
    fun firstRunOpensOnboarding() {
        val launch = AppHost.launch().get()

        val next = shadowOf(launch).peekNextStartedActivity()
        assertEquals(OnboardingPageActivity::class.java.name, next?.component?.className)
        assertEquals(2005, next.getIntExtra("action_mode", 0))
        assertNotNull(AppHost.server.lastRequest("notice/maintenance"))
        assertNotNull(AppHost.server.lastRequest("common_api/get_latest_version"))
    }

    /** J1: a logged-in member passes the launch checks, sees the intro, then MainActivity with the home pages. */
    @Test
    fun memberSeesIntroThenHome() {
        val (launch, intro) = AppHost.startIntro()
        intro.findViewById<View>(R.id.intro_skip_button).performClick()
        val main = AppHost.afterIntro(launch, intro)
        AppHost.settle(20_000) { AppHost.screen(main).contains("新作") }

        assertTrue(AppHost.screen(main).contains("Compose 新作"))
        assertNotNull(AppHost.server.lastRequest("v1/cwz4oke0zn9z/refresh"))
        assertTrue(launch.isFinishing)
    }

    /**
     * J1: a launcher recreated (a configuration change) while it sets up starts over; one recreated while the intro
     * shows goes on to MainActivity, not to a second intro.
     */
    @Test
    fun recreatedLauncherGoesOnToHome() {
        AppHost.loginAs("1001")
        val launch = AppHost.start(LaunchActivity::class.java, null)
        launch.recreate()
        AppHost.settle(20_000) { shadowOf(launch.get()).peekNextStartedActivity() != null }
        val intro = AppHost.follow(launch.get(), IntroSplashActivity::class.java)!!.get()
        intro.findViewById<View>(R.id.intro_skip_button).performClick()
        launch.recreate()
        AppHost.returnTo(launch.get(), intro)

        AppHost.settle(20_000) { shadowOf(launch.get()).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(launch.get()).peekNextStartedActivity()?.component?.className)
    }

    /** J2: a newer version on the server stops the start at the update dialog; its button opens the store. */
    @Test
    fun newerVersionSendsToStore() {
        AppHost.server.setLatestVersion("9.0.0")
        val launch = AppHost.launch().get()
        val dialog = (launch.supportFragmentManager.findFragmentByTag("changelog") as VersionUpDialog).requireDialog()

        dialog.findViewById<View>(R.id.positive_button).performClick()
        AppHost.settle(20_000) { shadowOf(launch).peekNextStartedActivity() != null }

        val store = shadowOf(launch).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=${launch.packageName}", store.dataString)
        assertNull(shadowOf(launch).peekNextStartedActivity())
    }

    /** J3: the member's intro counts down to its skip; a tap on it hands its link to MainActivity, which opens it. */
    @Test
    fun introTapOpensItsLink() {
        val (launch, intro) = AppHost.startIntro()
        val picture = intro.findViewById<ImageView>(R.id.intro_center_image_view)
        AppHost.settle(20_000) { picture.drawable != null && intro.findViewById<TextView>(R.id.intro_skip_time).text.isNotEmpty() }
        assertEquals(View.VISIBLE, picture.visibility)
        assertNotNull(picture.drawable)
        assertTrue(intro.findViewById<TextView>(R.id.intro_skip_time).text.matches(Regex("スキップ [1-3]")))

        intro.findViewById<View>(R.id.intro_click_layout).performClick()
        shadowOf(launch).receiveResult(intro.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        AppHost.settle(20_000) { shadowOf(launch).peekNextStartedActivity() != null }
        assertEquals("/campaign/spring", shadowOf(launch).peekNextStartedActivity().getStringExtra("intro_link_url"))
        AppHost.follow(launch, MainActivity::class.java)!!.get()

        val loaded = { (SinglePgFmtUtils.getFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl } }
        AppHost.settle(20_000) { loaded() != null }
        assertEquals("/campaign/spring", AppHost.server.lastRequest("product_api/get_app_link")!!.form()["link_url"])
        assertEquals(AppHost.server.baseUrl() + "/campaign/spring", loaded())
    }

    /** J4: a scheme link while the app is closed starts it through LaunchActivity; MainActivity then opens the link. */
    @Test
    fun schemeLinkStartsAppAtItsPage() {
        val link = AppHost.start(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://show/reserve/index/12?from=mail"))).get()
        AppHost.settle(20_000) { shadowOf(link).peekNextStartedActivity() != null }
        val start = shadowOf(link).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, start.component?.className)
        assertTrue(link.isFinishing)

        AppHost.startMain(intent = start)
        val page = { (SinglePgFmtUtils.getOverFragment() as? OverWebFragment)?.view?.findViewById<WebView>(R.id.webview_app)?.let { shadowOf(it).lastLoadedUrl } }
        AppHost.settle(20_000) { page() != null }
        assertEquals("reserve/index/12", AppHost.server.lastRequest("product_api/get_app_link")!!.form()["link_url"])
        assertEquals(AppHost.server.baseUrl() + "/reserve/index/12", page())
    }

    /** J4: a time-sale link (recommend?link_url=timesale/1) starts the app at the time sale's web page. */
    @Test
    fun timeSaleLinkOpensItsPage() {
        val link = AppHost.start(DeepLinkActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://app.example/recommend?link_url=timesale/1"))).get()
        AppHost.settle(20_000) { shadowOf(link).peekNextStartedActivity() != null }

        AppHost.startMain(intent = shadowOf(link).nextStartedActivity)
        val page = AppHost.server.baseUrl() + "/timesale/1"
        val loaded = { (SinglePgFmtUtils.getFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl } }
        AppHost.settle(20_000) { loaded() == page }
        assertEquals(page, loaded())
    }
}
