/*
 * Robolectric tests of analytics rules. They cover once-only events and dated flags in
 * AnalyticsUtils, and the product-list event that KarteProductListRecorder sends. LoggedEvents
 * replaces FirebaseAnalytics.logEvent and keeps each event name in a list that the test reads.
 * That list lives in a companion object, so it outlives one test and is cleared before it is
 * relied on.
 */
package jp.co.es.laxus.analytics

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.karte.android.tracking.Tracker
import java.util.Date
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.PrefUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsRulesTest.LoggedEvents::class])
class AnalyticsRulesTest {
    @get:Rule
    val process = AppHost.Process()

    private val app: Application = ApplicationProvider.getApplicationContext()

    /** What reaches Firebase Analytics (the host's part: its SDK sends nothing under Robolectric). */
    @Implements(FirebaseAnalytics::class)
    class LoggedEvents {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            // Only the name is kept and params are dropped, so a test can check which events were
            // sent and how often, but not their contents.
            names += name
        }

        companion object {
            val names = mutableListOf<String>()
        }
    }

    /**
     * Once-only events reach Firebase once per device whatever is asked later; a dated flag counts
     * only when it was saved at or after the given moment, and saving false removes it.
     */
    @Test
    fun onceOnlyEventsAndDatedFlags() {
        LoggedEvents.names.clear()
        AnalyticsUtils.sendEventOnce("040_login_email")
        AnalyticsUtils.sendEventOnce("040_login_email")
        AnalyticsUtils.sendEvent("040_login_email")
        // sendEventOnce twice plus sendEvent once gives two entries: the second sendEventOnce is
        // dropped, while sendEvent logs again.
        assertEquals(listOf("040_login_email", "040_login_email"), LoggedEvents.names.filter { it == "040_login_email" })

        // One day in milliseconds, 86 400 000.
        val day = 24 * 3600 * 1000L
        val now = System.currentTimeMillis()
        AnalyticsUtils.saveFlag("dialog.main_popup", true)
        // The flag was saved just now, which is after a moment one day ago, so it counts; against
        // a moment two seconds ahead it does not.
        assertTrue(AnalyticsUtils.loadFlag("dialog.main_popup", Date(now - day)))
        assertFalse(AnalyticsUtils.loadFlag("dialog.main_popup", Date(now + 2000)))
        // Backdating the flag's saved time to two days ago puts it before the one-day-ago moment,
        // so loadFlag returns false.
        PrefUtil.saveFlagDateWidthName(app, "dialog.main_popup", Date(now - 2 * day))
        assertFalse(AnalyticsUtils.loadFlag("dialog.main_popup", Date(now - day)))
        AnalyticsUtils.saveFlag("dialog.main_popup", true)
        AnalyticsUtils.saveFlag("dialog.main_popup", false)
        // Saving false removed the flag, so even Date(0), the earliest moment, finds nothing.
        assertFalse(AnalyticsUtils.loadFlag("dialog.main_popup", Date(0)))
    }

    /**
     * With the product-list log on (remote config), every cell seen is "displayed" and one whose
     * image loaded and stayed on screen over 500 ms "fully displayed"; each is sent once.
     */
    @Test
    fun productListLogSplitsDisplayedFromFullyDisplayed() {
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("log_view_product_list" to true))
        // setDefaultsAsync applies the default later, so this waits, within the 20_000 limit,
        // until the switch reads as true.
        AppHost.settle(20_000) { config.getBoolean("log_view_product_list") }
        // Drops earlier tracker records, so the count below sees only this test's events.
        Tracker.clearRecords()
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }

        val recorder = KarteProductListRecorder(owner).apply { linkUrl = "main/new" }
        // Cell 1's image loads before it is listed on screen; cell 2's image never loads.
        recorder.didFinishImageLoading("1")
        recorder.updateListInScreen(listOf("1", "2"))
        // Waiting past DISPLAY_TIME_THRESHOLD lets cell 1, loaded and on screen throughout, count
        // as fully displayed.
        Thread.sleep(KarteProductListRecorder.DISPLAY_TIME_THRESHOLD + 100)
        recorder.didFinishImageLoading("3")
        // Cell 3 loads only after the wait and cell 2 never loads, so neither counts as fully
        // displayed.
        recorder.updateListInScreen(listOf("1", "2", "3"))
        recorder.recordLog()
        // The second recordLog adds no event, which leaves the single record checked below.
        recorder.recordLog()

        val sent = Tracker.getRecords().filter { it.name == "view_product_list" }
        assertEquals(1, sent.size)
        assertEquals(mapOf("view_name" to "main/new", "displayed_items" to listOf("1", "2", "3"),
            "fully_displayed_items" to listOf("1")), sent[0].values)
    }
}
