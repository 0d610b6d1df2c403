package jp.co.es.laxus.launch

import android.view.View
import jp.co.es.laxus.R
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchJobsTest {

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
        AppHost.loginAs("1001")
        val launch = AppHost.launch().get()
        val intro = AppHost.follow(launch, IntroSplashActivity::class.java)!!.get()

        intro.findViewById<View>(R.id.intro_skip_button).performClick()
        shadowOf(launch).receiveResult(intro.intent, shadowOf(intro).resultCode, shadowOf(intro).resultIntent)
        AppHost.settle(5000) { shadowOf(launch).peekNextStartedActivity() != null }
        val main = AppHost.follow(launch, MainActivity::class.java)!!.get()
        AppHost.settle(5000) { AppHost.screen(main).contains("新作") }

        assertTrue(AppHost.screen(main).contains("Compose 新作"))
        assertNotNull(AppHost.server.lastRequest("v1/cwz4oke0zn9z/refresh"))
        assertTrue(launch.isFinishing)
    }
}
