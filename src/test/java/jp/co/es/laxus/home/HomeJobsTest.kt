package jp.co.es.laxus.home

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.es.laxus.R
import jp.co.es.laxus.favorites.FavoriteTopFragment
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.search.SearchTopFragment
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.PrefUtil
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

@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J15: the home pager builds its pages from product_api/get_page_list and the product grid shows products; the
     * new-arrivals grid starts with the running time sale's cell.
     */
    @Test
    fun homePagerShowsProductGridFromPageList() {
        val main = AppHost.startMain()
        AppHost.settle(20_000) { "text_brandname" in AppHost.screen(main) }

        assertNotNull(AppHost.server.lastRequest("product_api/get_page_list"))
        val screen = AppHost.screen(main)
        assertTrue(screen, "view_pager" in screen && "text_brandname" in screen)

        Screen.tap(main, "新作", first = true)
        AppHost.settle(20_000) { "終了まで" in AppHost.screen(main) }
        assertTrue(AppHost.screen(main), "終了まで" in AppHost.screen(main))
    }

    /**
     * J17: for a logged-in member the navigation strip asks member_api/get_talk_count and shows the
     * count as a badge; a tap on it opens the talk page.
     */
    @Test
    fun talkBadgeShowsTalkCount() {
        AppHost.server.setTalkCount("1001", 7)
        val main = AppHost.startMain()
        AppHost.settle(20_000) { "Compose 7" in AppHost.screen(main) }

        // An earlier test's activity, still registered in this JVM, may ask as well: one ask is for 1001.
        assertTrue(AppHost.server.requests().any { "get_talk_count" in it.path() && it.form()["member_id"] == "1001" })
        val screen = AppHost.screen(main)
        assertTrue(screen, "Compose 7" in screen)

        Screen.tap(main, "7", settle = 1500)
        assertEquals(AppConfig.getApiURL("talk"), Screen.webUrl())
        assertEquals(R.id.navi_mypage, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    /** J16: the bottom navigation opens each tab's page (search top, favourites, friend and my page web pages) and home again. */
    @Test
    fun bottomNavigationOpensEachTabPage() {
        val main = AppHost.startMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        fun tap(id: Int) = main.findViewById<View>(id).performClick().also { AppHost.settle(1500) }

        tap(R.id.navi_search)
        assertTrue(SinglePgFmtUtils.getInnerFragment() is SearchTopFragment)
        tap(R.id.navi_favorites)
        assertTrue(SinglePgFmtUtils.getInnerFragment() is FavoriteTopFragment)
        tap(R.id.navi_friend)
        assertEquals(AppConfig.getApiURL("guide/friend/bottom_navigation"), Screen.webUrl())
        tap(R.id.navi_mypage)
        assertEquals(AppConfig.getApiURL("closet"), Screen.webUrl())
        assertEquals(R.id.navi_mypage, nav.selectedItemId)
        tap(R.id.navi_home)
        assertNull(SinglePgFmtUtils.getInnerFragment())
        assertEquals(R.id.navi_home, nav.selectedItemId)
    }

    /**
     * J18: the middle tabs name the page list's pages, a page updated since its tab was last opened
     * has the "updated" badge, and opening the tab moves the pager there and saves its access time.
     */
    @Test
    fun middleTabsOpenPagesAndSaveAccessTimes() {
        val main = AppHost.startMain()
        AppHost.settle(20_000) { Screen.node(main, "新作") != null }
        val page = main.viewModel.uiState.value.pageListResponse.pageList.first { it.pageName == "新作" }
        assertTrue(main.viewModel.isTabContentUpdated(page.linkUrl, page.lastUpdatedAt))

        Screen.tap(main, "新作", settle = 2000)
        assertEquals(1, main.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.view_pager).currentItem)
        assertTrue(PrefUtil.getPref(main).getString("tab_access_date", "")!!.contains("recommend/newarrival"))
        assertFalse(main.viewModel.isTabContentUpdated(page.linkUrl, page.lastUpdatedAt))
    }
}
