package jp.co.es.laxus.home

import androidx.viewpager2.widget.ViewPager2
import jp.co.es.laxus.R
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBannersJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J19: the page list answers after the app's 10 s limit, so home shows the timeout message;
     * a tap reloads it, and home then shows the launch message and the welcome-back banner; the launch message opens
     * its web page.
     */
    @Test
    fun timeoutMessageReloadsHomeWithItsBanners() {
        MemberInfoUtil.setOnboardingDone(true)
        MemberInfoUtil.coachmarkDone = true
        AppHost.server.setDelay("product_api/get_page_list", 30_000)
        val main = AppHost.startMain()
        val timeout = main.getString(R.string.get_page_list_timeout_message)
        AppHost.settle(20_000) { timeout in Screen.texts(main) }
        assertTrue(AppHost.screen(main), timeout in Screen.texts(main))

        AppHost.server.setDelay("product_api/get_page_list", 0)
        Screen.tap(main, timeout)
        AppHost.settle(20_000) { "新作バッグが入荷しました" in Screen.texts(main) }

        val texts = Screen.texts(main)
        assertTrue(AppHost.screen(main), "新作バッグが入荷しました" in texts && "花子さん、おかえりなさい。" in texts)
        assertFalse(timeout in texts)

        Screen.tap(main, "新作バッグが入荷しました")
        val web = SinglePgFmtUtils.getFragment() as AppWebFragment
        assertEquals(AppHost.server.baseUrl() + "/news/new_arrival", shadowOf(web.currentWebView!!).lastLoadedUrl)
    }

    /**
     * J20: a member with an older privacy policy version gets the privacy popup; agreeing posts the
     * approval of the current version, and the main popup follows; its 見る opens the new arrivals page.
     */
    @Test
    fun privacyPopupApprovalThenMainPopup() {
        MemberInfoUtil.setOnboardingDone(true)
        MemberInfoUtil.coachmarkDone = true
        val main = AppHost.startMain("1002")
        AppHost.settle(20_000) { "同意する" in Screen.texts(main) }

        Screen.tap(main, "同意する")
        AppHost.settle(20_000) { "新作入荷のお知らせ" in Screen.texts(main) }

        val approval = AppHost.server.lastRequest("v1/terms/privacy_approval")?.form()
        assertEquals("1002", approval?.get("member_id"))
        assertEquals("0", approval?.get("is_approval"))
        assertEquals("2", approval?.get("p_version"))
        val texts = Screen.texts(main)
        assertTrue(texts.toString(), "新作入荷のお知らせ" in texts && "同意する" !in texts)

        Screen.tap(main, "見る", 2000)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }
}
