package jp.co.es.laxus.home

import android.app.Activity
import android.content.Intent
import jp.co.es.laxus.models.entity.LaunchInfo
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.PlayServicesPresent
import jp.co.es.laxus.utils.MemberInfoUtil
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PlayServicesPresent::class])
class HomeJobsTest {

    /** MainActivity as LaunchActivity starts it after onboarding/intro (the launch path lands it by itself later). */
    private fun startMain(): MainActivity {
        MemberInfoUtil.setOnboardingDone(true)
        val launch: Activity = AppHost.launch().get()
        val intent = Intent(launch, MainActivity::class.java)
            .putExtra("launch_info", LaunchInfo()).putExtra("intro_link_url", "")
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    /** J15: the home pager builds its pages from product_api/get_page_list and the product grid shows products. */
    @Test
    fun homePagerShowsProductGridFromPageList() {
        val main = startMain()
        AppHost.settle(5000) { "text_brandname" in AppHost.screen(main) }

        assertNotNull(AppHost.server.lastRequest("product_api/get_page_list"))
        val screen = AppHost.screen(main)
        assertTrue(screen, "view_pager" in screen && "text_brandname" in screen)
    }
}
