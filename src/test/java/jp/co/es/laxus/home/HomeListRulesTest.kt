package jp.co.es.laxus.home

import android.app.NotificationManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import io.karte.android.tracking.Tracker
import jp.co.es.laxus.R
import jp.co.es.laxus.search.SearchSortOrderDialogFragment
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The rules under the time-sale page (prompt, end) and the home filter (saved filter, clear, sort, available only). */
@RunWith(RobolectricTestRunner::class)
class HomeListRulesTest {
    @get:Rule
    val process = AppHost.Process()

    private fun prompt(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("Push Notification") as DialogFragment?

    /** Back from the time-sale page with its arrow, then its banner again. */
    private fun reopen(main: MainActivity, page: TimeSalePageViewFragment): TimeSalePageViewFragment {
        page.requireView().findViewById<View>(R.id.layout_button_left_arrow).performClick()
        AppHost.settle(1500)
        Screen.tap(main, "週末タイムセール", 3000)
        return SinglePgFmtUtils.getInnerFragment() as TimeSalePageViewFragment
    }

    /** The push-setting prompt: none while notifications are on; with them off, after a minute, once a day. */
    @Test
    fun pushPromptOnlyWithNotificationsOffOnceADay() {
        AppHost.server.setTimeSale("", 60)
        val main = HomeList.start(notifications = true)
        var page = HomeList.openTimeSale(main)
        HomeList.idle(61)
        assertNull(prompt(main))

        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        shadowOf(manager).setNotificationsEnabled(false)
        page = reopen(main, page)
        HomeList.idle(30)
        assertNull(prompt(main))
        HomeList.idle(31)
        prompt(main)!!.dismiss()
        AppHost.settle(1000)

        reopen(main, page)
        HomeList.idle(61)
        assertNull(prompt(main))
    }

    /** The sale's end (the countdown's broadcast) shows one end dialog however often it comes. */
    @Test
    fun saleEndShowsOneDialog() {
        AppHost.server.setTimeSale("", 60)
        val main = HomeList.start()
        HomeList.openTimeSale(main)
        val before = ShadowDialog.getShownDialogs().size
        repeat(2) { NotificationUtils.notifyDeleteTimeSaleBanner(main, true) }
        AppHost.settle(1500)
        // Only the dialogs this activity shows count.
        fun owner(c: android.content.Context): android.content.Context =
            if (c is android.content.ContextWrapper && c !is android.app.Activity) owner(c.baseContext) else c
        assertEquals(1, ShadowDialog.getShownDialogs().drop(before).filterIsInstance<AlertDialog>().count { owner(it.context) === main })
    }

    /** The time-sale page stays open when the activity is recreated (the phone turned). */
    @Test
    fun timeSalePageSurvivesRecreate() {
        AppHost.server.setTimeSale("", 60)
        val main = HomeList.start()
        HomeList.openTimeSale(main)
        main.recreate()
        AppHost.settle(3000)
        assertTrue("${SinglePgFmtUtils.getInnerFragment()}", SinglePgFmtUtils.getInnerFragment() is TimeSalePageViewFragment)
    }

    /** A saved filter comes back in the sheet at the next start; clear empties it, tells KARTE and refetches the grid. */
    @Test
    fun savedFilterComesBackAndClearResetsIt() {
        val saved = HomeFilterLocalDataSource(ApplicationProvider.getApplicationContext())
        saved.saveHomeBrandIds("1")
        saved.saveHomeBrandNames("CHANEL")
        saved.saveHomeOpenTimeIndex(2)
        val main = HomeList.start()
        Screen.tap(main, "絞り込み", 2000)
        assertTrue(Screen.texts(main).containsAll(listOf("CHANEL", "1週間以内")))

        AppHost.server.clearRequests()
        Tracker.clearRecords()
        Screen.tap(main, "クリア", 3000)
        assertEquals(Triple("", "", 1), Triple(saved.getHomeBrandIds(), saved.getHomeBrandNames(), saved.getHomeOpenTimeIndex()))
        assertNotNull(AppHost.server.lastRequest("product_api/get_product_list"))
        assertTrue(Tracker.getRecords().toString(), Tracker.getRecords().any { it.name == "v_click" && "filter_clear" in "${it.values}" })
    }

    /** The row's sort sheet and available-only switch: each choice is saved, shown, told to KARTE and refetches the grid with it. */
    @Test
    fun sortOrderAndAvailableOnlyAreSavedAndRefetch() {
        val main = HomeList.start()
        val saved = HomeFilterLocalDataSource(main)
        AppHost.server.clearRequests()
        Tracker.clearRecords()
        Screen.tap(main, "おすすめ順", 2000)
        assertTrue(Screen.texts(main).containsAll(listOf("新着順", "人気順", "評価順")))
        Screen.tap(main, "人気順", 2000)
        assertEquals(2, saved.getHomeSortOrderIndex())
        assertTrue(Screen.node(main, "人気順") != null && "評価順" !in Screen.texts(main))
        assertEquals("2", AppHost.server.lastRequest("product_api/get_product_list")!!.form()["search_pattern"])
        assertTrue(Tracker.getRecords().toString(), Tracker.getRecords().any { it.name == "v_click" && "list_order" in "${it.values}" })

        AppHost.server.clearRequests()
        Screen.tap(main, "レンタル可能なバッグのみ表示", 2000)
        assertEquals(1, saved.getHomeAvailableState())
        assertEquals("1", AppHost.server.lastRequest("product_api/get_product_list")!!.form()["search_reserve"])

        // The sort and open-time sheets list the titles they are handed in any kind of list.
        HomeFilterSortOrderDialogFragment.newInstance(listOf("x1", "x2"), 0).show(main.supportFragmentManager, "sort")
        HomeFilterOpenTimeDialogFragment.newInstance(listOf("y1", "y2"), 0).show(main.supportFragmentManager, "open")
        SearchSortOrderDialogFragment.newInstance(listOf("z1", "z2"), 0).show(main.supportFragmentManager, "search")
        AppHost.settle(1000)
        assertTrue(Screen.texts(main).containsAll(listOf("x1", "x2", "y1", "y2", "z1", "z2")))
    }

    /** The product grid pages on by the server's next_url as it is scrolled, and stops after the last page. */
    @Test
    fun productGridPagesByNextUrlUntilTheEnd() {
        val main = HomeList.start()
        Screen.tap(main, "新作", 3000, first = true)
        val grid = HomeList.page(main).findViewById<RecyclerView>(R.id.recycler_view_goods_list)
        AppHost.server.clearRequests()
        repeat(4) {
            grid.smoothScrollBy(0, 600)
            AppHost.settle(2000)
        }
        val pages = AppHost.server.requests().filter { "get_product_list/new" in it.path }.map { it.form["page"] }
        assertEquals(listOf("2", "3"), pages)
    }
}
