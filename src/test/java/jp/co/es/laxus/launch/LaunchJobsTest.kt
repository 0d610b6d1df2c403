package jp.co.es.laxus.launch

import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.AppHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
}
