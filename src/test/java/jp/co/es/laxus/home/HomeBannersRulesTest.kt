package jp.co.es.laxus.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeBannersRulesTest {
    @get:Rule
    val process = AppHost.Process()

    private val launchMessage = "新作バッグが入荷しました"
    private val day = TimeUnit.DAYS.toMillis(1)

    /** The main screen opened again (as after the app was closed), over the page list already fetched. */
    private fun reopen(): MainActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
            .putExtra("launch_info", LaunchInfo()).putExtra("intro_link_url", "")
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        AppHost.settle(20_000) { "Compose 特集" in AppHost.screen(main) }
        AppHost.settle(1000)
        return main
    }

    private fun mainPopup(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("show_popup") != null

    /** The launch message and the main popup show once a day: not again within 24 h, again after it. */
    @Test
    fun launchMessageAndMainPopupShowOnceADay() {
        MemberInfoUtil.setOnboardingDone(true)
        val first = AppHost.startMain()
        AppHost.settle(20_000) { mainPopup(first) }
        assertTrue(AppHost.screen(first), launchMessage in AppHost.screen(first) && mainPopup(first))
        assertNull(first.supportFragmentManager.findFragmentByTag("privacy_policy_popup"))

        val again = reopen()
        assertFalse(AppHost.screen(again), launchMessage in AppHost.screen(again) || mainPopup(again))

        PrefUtil.saveLaunchMessageBannerShowTime(again, PrefUtil.getLaunchMessageBannerShowTime(again) - day)
        PrefUtil.saveFlagDateWidthName(again, "dialog.main_popup",
            Date(PrefUtil.getFlagDateWidthName(again, "dialog.main_popup")!!.time - day))
        val nextDay = reopen()
        assertTrue(AppHost.screen(nextDay), launchMessage in AppHost.screen(nextDay) && mainPopup(nextDay))
    }

    /** What home lays over its whole screen: the coach mark or the registration banner. */
    private fun overlays(main: MainActivity): List<ViewRootForTest> {
        val root = main.findViewById<ViewGroup>(R.id.top_container)!!
        return (0 until root.childCount).map { root.getChildAt(it) }.filterIsInstance<ComposeView>()
            .mapNotNull { it.getChildAt(0) as? ViewRootForTest }
    }

    /** The registration banner's tap targets: the banner image, then its close corner. */
    private fun taps(banner: ViewRootForTest) =
        Screen.all(banner.semanticsOwner.unmergedRootSemanticsNode).mapNotNull { it.config.getOrNull(SemanticsActions.OnClick)?.action }

    /**
     * A guest's first home shows the coach mark and no registration banner; from the next opening
     * the banner shows. Closed, it stays away for the rest of the day and comes back the next; its
     * tap opens the registration screen.
     */
    @Test
    fun registrationBannerAfterTheCoachMarkAndClosedForTheDay() {
        val main = AppHost.startMain(null)
        val guide = main.getString(R.string.coach_mark_guide)
        AppHost.settle(20_000) { guide in AppHost.screen(main) }
        assertEquals(AppHost.screen(main), 1, overlays(main).size)
        Screen.tap(main, guide)
        assertTrue(overlays(main).isEmpty() && MemberInfoUtil.coachmarkDone)

        val next = reopen()
        taps(overlays(next).single()).last().invoke()
        AppHost.settle(500)
        assertTrue(overlays(next).isEmpty())
        assertTrue(overlays(reopen()).isEmpty())

        PrefUtil.saveNewRegistrationBannerCloseDate(next, SimpleDateFormat("yyyy/MM/dd").format(Date(Date().time - day)))
        val nextDay = reopen()
        taps(overlays(nextDay).single()).first().invoke()
        AppHost.settle(500)
        val started = shadowOf(nextDay).nextStartedActivity
        assertEquals(OnboardingPageActivity::class.java.name, started?.component?.className)
        assertEquals(2000, started.getIntExtra("action_mode", 0))
        assertTrue(overlays(nextDay).isEmpty())
    }

    /**
     * The privacy popup closed without an answer (back key) posts nothing and the main popup still
     * follows; it comes back on the next opening, where "later" posts is_approval 1.
     */
    @Test
    fun privacyPopupWithoutApproval() {
        MemberInfoUtil.setOnboardingDone(true)
        MemberInfoUtil.coachmarkDone = true
        val main = AppHost.startMain("1002")
        val privacy = { main.supportFragmentManager.findFragmentByTag("privacy_policy_popup") as DialogFragment? }
        AppHost.settle(20_000) { privacy()?.dialog != null }

        privacy()!!.dialog!!.cancel()
        AppHost.settle(20_000) { mainPopup(main) }
        assertNull(AppHost.server.lastRequest("v1/terms/privacy_approval"))
        assertTrue(mainPopup(main))

        val again = reopen()
        AppHost.settle(20_000) { "後で確認する" in Screen.texts(again) }
        Screen.tap(again, "後で確認する", settle = 3000)
        assertEquals("1", AppHost.server.lastRequest("v1/terms/privacy_approval")?.form()?.get("is_approval"))
    }

    /** The CO2 notice opens from the product grid's CO2 header and closes on a tap. */
    @Test
    fun co2NoticeOpensFromTheGridHeader() {
        val main = AppHost.startMain()
        val co2 = { Screen.views(main.window.decorView).firstOrNull { it.id == R.id.total_amount_CO2_info && it.isShown } }
        AppHost.settle(20_000) { co2() != null }
        co2()!!.performClick()
        AppHost.settle(1500)
        val title = main.getString(R.string.item_total_amount_co2_info_title)
        assertTrue(Screen.texts(main).toString(), title in Screen.texts(main))

        Screen.tap(main, title)
        assertFalse(title in Screen.texts(main))
    }
}
