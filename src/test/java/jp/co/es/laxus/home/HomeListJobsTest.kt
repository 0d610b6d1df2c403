package jp.co.es.laxus.home

import android.app.NotificationManager
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import jp.co.es.laxus.R
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.SinglePgFmtUtils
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
import java.time.Duration

/** The member's way to the home lists: the time-sale page from its banner, and the home filter over the product grids. */
@RunWith(RobolectricTestRunner::class)
class HomeListJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J21: the favourites page's time-sale banner opens the time-sale page with the sale's bags; with notifications
     * off the push-setting prompt comes after a minute; when the sale ends the end dialog's OK goes back home.
     */
    @Test
    fun timeSalePagePromptsAfterAMinuteAndEnds() {
        AppHost.server.setTimeSale("", 3)
        val main = HomeList.start(notifications = false)
        val page = HomeList.openTimeSale(main)

        assertEquals("週末タイムセール", page.requireView().findViewById<TextView>(R.id.text_title).text.toString())
        val brands = HomeList.texts(page.requireView(), R.id.text_brandname)
        assertTrue(brands.toString(), brands.containsAll(listOf("CHANEL", "HERMES")))

        HomeList.idle(61)
        assertNotNull(main.supportFragmentManager.findFragmentByTag("Push Notification"))

        HomeList.idle(150)
        val end = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("タイムセールは終了しました。", end.findViewById<TextView>(android.R.id.message)!!.text.toString())
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle(1500)
        assertNull(SinglePgFmtUtils.getInnerFragment())
    }

    /**
     * J22: the filter button's sheet: two brands picked from the brand list (the later one first in id order) and a
     * publication date, then search: the filter is saved (each brand's name beside its id), the sheet closes and the
     * product grids are fetched again with it (only those brands' bags), as they are on the next start.
     */
    @Test
    fun homeFilterPicksBrandAndDateThenRefetchesGrid() {
        val main = HomeList.start()
        Screen.tap(main, "新作", 3000, first = true)
        AppHost.server.clearRequests()
        Screen.tap(main, "絞り込み", 2000)
        Screen.tap(main, "ブランド", 2000)
        Screen.tap(main, "HERMES", 1000)
        Screen.tap(main, "CHANEL", 1000)
        Screen.tap(main, "選択する", 2000)
        Screen.tap(main, "公開日", 2000)
        Screen.tap(main, "1週間以内", 2000)
        assertTrue(Screen.texts(main).containsAll(listOf("CHANEL", "HERMES", "1週間以内")))

        Screen.tap(main, "この条件で絞り込む", 3000)
        assertFalse("この条件で絞り込む" in Screen.texts(main))
        val saved = HomeFilterLocalDataSource(main)
        assertEquals("1,2" to "CHANEL,HERMES", saved.getHomeBrandIds() to saved.getHomeBrandNames())
        assertEquals(2, saved.getHomeOpenTimeIndex())
        assertEquals(setOf("1", "2"), AppHost.server.lastRequest("product_api/get_product_list")!!.form()["search_brand"]!!.split(",").toSet())
        assertEquals(setOf("CHANEL", "HERMES"), HomeList.texts(HomeList.page(main), R.id.text_brandname).toSet())

        AppHost.close(all = true)
        val again = HomeList.start()
        Screen.tap(again, "新作", 3000, first = true)
        assertEquals(setOf("CHANEL", "HERMES"), HomeList.texts(HomeList.page(again), R.id.text_brandname).toSet())
    }
}

/** The steps the home list jobs share: the member start, the way to the time-sale page, the clock. */
object HomeList {
    /** The member start (1001), with notifications on or off, settled on the home pages. */
    fun start(notifications: Boolean = true): MainActivity {
        val manager = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(NotificationManager::class.java)
        shadowOf(manager).setNotificationsEnabled(notifications)
        val main = AppHost.startMain()
        AppHost.settle(20_000) { Screen.node(main, "絞り込み") != null && Screen.node(main, "お気に入り") != null }
        return main
    }

    /** The favourites page of the page list, then its time-sale banner. */
    fun openTimeSale(main: MainActivity): TimeSalePageViewFragment {
        Screen.tap(main, "お気に入り", 3000, first = true)
        Screen.tap(main, "週末タイムセール", 3000)
        val page = SinglePgFmtUtils.getInnerFragment()
        return page as? TimeSalePageViewFragment
            ?: throw AssertionError("no time-sale page: $page in ${Screen.fragments(main.supportFragmentManager)}")
    }

    /** Lets the phone's clock run on by seconds (posted and delayed work runs), then settles. */
    fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        AppHost.settle(1000)
    }

    /** The page the home pager shows now. */
    fun page(main: MainActivity): View {
        val pager = main.findViewById<ViewPager2>(R.id.view_pager)
        return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
    }

    /** The texts of the views with this id under root. */
    fun texts(root: View, id: Int): List<String> =
        Screen.views(root).filter { it.id == id }.filterIsInstance<TextView>().map { it.text.toString() }
}
