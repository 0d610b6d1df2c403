/*
 * Robolectric tests of MainActivity's navigation rules: the bottom tabs, the toolbar's panel
 * router, the tab "updated" badge and the navigation strip. Each test starts MainActivity through
 * AppHost, clears the activities queued during start-up, then acts. It checks the result in one of
 * three places: the next started intent from the shadow activity, the inner or over fragment held
 * by SinglePgFmtUtils, or the web URL read by Screen. Most steps are followed by AppHost.settle so
 * that fragment transactions and loads finish before the check.
 */
package jp.co.es.laxus.home

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.bottomnavigation.BottomNavigationView
import jp.co.es.laxus.R
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.favorites.FavoriteTopFragment
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.mypage.FavoriteListActivity
import jp.co.es.laxus.mypage.QuestionListActivity
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.search.SearchTopFragment
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.OverWebFragment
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
import java.time.Duration
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class HomeNavRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * The login gate: a visitor's friend, my page and talk taps, and a favourite tap, open the
     * onboarding login panel saying where they came from; search opens as it is, the favourites
     * page opens and asks for the login itself.
     */
    @Test
    fun visitorMemberOnlyTapsOpenTheLoginPanel() {
        // memberId = null starts MainActivity as a visitor, so the member-only taps below must be
        // gated.
        val main = AppHost.startMain(memberId = null)
        // Drops intents queued while MainActivity started, so that loginFrom only sees intents the
        // taps cause.
        shadowOf(main).clearNextStartedActivities()
        // nextStartedActivity pops the queue, so each call consumes one intent and taps and reads
        // must alternate. The call yields the "from" extra only when that intent targets
        // OnboardingPageActivity; any other intent, or none, gives null and fails the assertion.
        fun loginFrom(): String? = shadowOf(main).nextStartedActivity
            ?.takeIf { it.component?.className == OnboardingPageActivity::class.java.name }?.getStringExtra("from")

        main.findViewById<View>(R.id.navi_friend).performClick()
        assertEquals("login_popup_friend", loginFrom())
        main.findViewById<View>(R.id.navi_mypage).performClick()
        assertEquals("login_popup_mypage", loginFrom())
        // The talk button is reached through the toolbar's method rather than a view click.
        main.toolbar.doButtonProcessTalk()
        assertEquals("login_popup_talk", loginFrom())
        // A favourite tap arrives as the local broadcast "LB_FavoriteClicked"; the 300 ms settle
        // lets the receiver run before the queue is read.
        LocalBroadcastManager.getInstance(main).sendBroadcast(Intent("LB_FavoriteClicked"))
        AppHost.settle(300)
        assertEquals("login_popup_favorites_list", loginFrom())
        // An earlier test's activity stays registered on the process-wide broadcast manager here.
        shadowOf(main).clearNextStartedActivities()

        // The search tab must switch the inner fragment and queue nothing; the assertNull on the
        // next line proves no login panel was started.
        main.findViewById<View>(R.id.navi_search).performClick()
        AppHost.settle(1500)
        assertTrue(SinglePgFmtUtils.getInnerFragment() is SearchTopFragment)
        assertNull(shadowOf(main).nextStartedActivity)
        // Unlike search, the favourites tab both opens FavoriteTopFragment and queues the login
        // panel, with a "from" value distinct from the broadcast's "login_popup_favorites_list".
        main.findViewById<View>(R.id.navi_favorites).performClick()
        AppHost.settle(1500)
        assertTrue(SinglePgFmtUtils.getInnerFragment() is FavoriteTopFragment)
        assertEquals("login_popup_favorites", loginFrom())
    }

    /** showViewByPanel: each page type to its screen (web pages, product lists, search, talk, reserve, cards, login). */
    @Test
    fun panelsRouteByPageType() {
        val main = AppHost.startMain()
        shadowOf(main).clearNextStartedActivities()
        // Builds a PanelInfo from only the type, link and site, then waits 1500 ms for the routed
        // screen to load.
        fun show(type: String, link: String = "", site: String = "") {
            main.toolbar.showViewByPanel(PanelInfo(pageType = type, linkUrl = link, siteUrl = site))
            AppHost.settle(1500)
        }
        // A site URL on the test server, so a loaded siteUrl can be told apart from a linkUrl
        // resolved through AppConfig.
        val site = AppHost.server.baseUrl() + "/lp/spring"

        // With an empty siteUrl the web page is the linkUrl resolved by AppConfig.getApiURL; the
        // next call shows that a given siteUrl takes its place.
        show("web", "/plus/guide/top")
        assertEquals(AppConfig.getApiURL("/plus/guide/top"), Screen.webUrl())
        show("web", "/plus/guide/top", site)
        assertEquals(site, Screen.webUrl())
        show("product_list", "main/favorite")
        assertTrue(SinglePgFmtUtils.getInnerFragment() is FavoriteTopFragment)
        // "main/popular" closes any inner fragment and moves the home pager to item index 2.
        show("product_list", "main/popular")
        assertNull(SinglePgFmtUtils.getInnerFragment())
        assertEquals(2, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        show("search")
        assertTrue(SinglePgFmtUtils.getInnerFragment() is SearchTopFragment)
        // Talk loads the siteUrl and also selects the my page tab.
        show("talk", "talk", site)
        assertEquals(site, Screen.webUrl())
        assertEquals(R.id.navi_mypage, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // Reserve opens as an over fragment, not as an inner one.
        show("reserve", "reserve/index/1/for_app", site)
        assertTrue(SinglePgFmtUtils.getOverFragment() is OverWebFragment)

        show("question_card")
        assertEquals(QuestionListActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        // The card screen is told apart by its "start_mode" extra; the 0 default makes a missing
        // extra fail.
        show("swipe_product_card")
        val swipe = shadowOf(main).nextStartedActivity
        assertEquals(FavoriteListActivity::class.java.name, swipe.component?.className)
        assertEquals(11, swipe.getIntExtra("start_mode", 0))
        // Login and LINE association open the same kind of intent and differ only in
        // "action_mode".
        show("login")
        assertEquals(2000, shadowOf(main).nextStartedActivity.getIntExtra("action_mode", 0))
        show("associate_with_line")
        assertEquals(2100, shadowOf(main).nextStartedActivity.getIntExtra("action_mode", 0))
        // An unknown page type starts nothing.
        show("no_such_type")
        assertNull(shadowOf(main).nextStartedActivity)
    }

    /**
     * The "updated" badge of a middle tab: only a page updated (Tokyo time) after its tab was last
     * opened; no date, an unreadable date or an older one show none.
     */
    @Test
    fun tabUpdatedBadgeRules() {
        val vm = AppHost.startMain().viewModel
        // Before the tab's access date is set, even an old readable date counts as updated.
        assertTrue(vm.isTabContentUpdated("main/sale", "2001-01-01 10:00:00"))
        vm.setTabAccessDate("main/sale")
        // getTabAccessDate returns a Date; .time gives its epoch milliseconds.
        val opened = vm.getTabAccessDate("main/sale").time
        // Formats dates the way the view model parses them: this pattern, in Tokyo time, with
        // ASCII digits from Locale.US.
        val tokyo = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Tokyo") }

        // 1_800_000 ms is 30 minutes: a page stamped 30 minutes before the tab was opened shows no
        // badge, and one stamped 30 minutes after shows one.
        assertFalse(vm.isTabContentUpdated("main/sale", tokyo.format(Date(opened - 1_800_000))))
        assertTrue(vm.isTabContentUpdated("main/sale", tokyo.format(Date(opened + 1_800_000))))
        assertFalse(vm.isTabContentUpdated("main/sale", ""))
        assertFalse(vm.isTabContentUpdated("main/sale", "昨日"))
    }

    /**
     * The navigation strip: the banners advance every 4 s once the coach mark is done and a tap
     * opens the banner's page; the search bar opens the search top, its picture button the picker.
     */
    @Test
    fun navigationStripBannersSearchBarAndImageSearch() {
        // Set before start so the banner auto-advance is allowed from the first frame.
        MemberInfoUtil.coachmarkDone = true
        val main = AppHost.startMain()
        val pager = Screen.first<ViewPager2>(main.findViewById(R.id.navigation_bar))!!
        val before = pager.currentItem
        // Moves the main looper clock by exactly one 4 s interval, so the pager should step by one
        // item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals(before + 1, pager.currentItem)

        // A ViewPager2's child 0 is its inner RecyclerView; this takes the holder of the item now
        // shown.
        val banner = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        // The item position's parity picks the expected target: an odd position expects the guide
        // web page, an even one expects the tag/6 product list request.
        val guide = pager.currentItem % 2 == 1
        banner.performClick()
        AppHost.settle(1500)
        if (guide) assertEquals(AppConfig.getApiURL("/plus/guide/top"), Screen.webUrl())
        else assertNotNull(AppHost.server.lastRequest("product_api/get_product_list/tag/6"))

        val strip = Screen.nodes(main.findViewById<ComposeView>(R.id.navigation_bar))
        // The search bar is the one node with both a focus request action and editable text;
        // asking it for focus is what opens the search top.
        strip.first { SemanticsActions.RequestFocus in it.config && SemanticsProperties.EditableText in it.config }
            .config[SemanticsActions.RequestFocus].action!!.invoke()
        AppHost.settle(1500)
        assertTrue(SinglePgFmtUtils.getInnerFragment() is SearchTopFragment)
        assertEquals(R.id.navi_search, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        // The picture button is the first node whose role is Button; its click action should start
        // the picture picker.
        strip.first { it.config.getOrNull(SemanticsProperties.Role) == Role.Button }
            .config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(SelectPictureActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
