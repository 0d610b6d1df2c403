package jp.co.es.laxus.launch

import jp.co.es.laxus.home.FatalErrorMessageActivity
import jp.co.es.laxus.testing.AppHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchRulesTest {
    @After
    fun tearDown() = AppHost.server.reset()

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
}
