package jp.co.es.laxus.home

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import java.text.SimpleDateFormat
import java.util.Date
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil

class MainSubRegistrationBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup
) {
    private val TAG = MainSubRegistrationBanner::class.java.simpleName

    private var root: View? = null

    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    /**
     * Calling this again replaces the current banner rather than adding a second one.
     */
    fun showBanner() {
        if(root != null) removeBanner()

        // Shown only to users who are not logged in and have finished onboarding.
        if(MemberInfoUtil.isMemberLogined() || !MemberInfoUtil.onboardingDone) return

        // The banner stays hidden for the rest of the day once it was closed
        val today = SimpleDateFormat("yyyy/MM/dd").format(Date())
        val closeSave = PrefUtil.getNewRegistrationBannerCloseDate(activity)
        // Dates are compared as "yyyy/MM/dd" strings in the device time zone, so a close at 23:59
        // hides the banner only until local midnight.
        if(today == closeSave) return

        root = ComposeView(activity).apply {
            // Removing the banner from parent detaches it, which disposes its composition.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            this.setContent {
                LaxusMaterialTheme {
                    RegistrationBanner(
                        onClickBt = {
                            if (!MemberInfoUtil.isMemberLogined()) {
                                val intent = Intent(activity, OnboardingPageActivity::class.java)
                                intent.putExtra("action_mode", 2000)
                                intent.putExtra("from", "login_popup_floating_banner")
                                activity.startIntentLoginPanel?.launch(intent)
                                KarteUtils.vClick("home_min_alert_click")

                                // Opening registration also stores today's date, so the banner
                                // stays hidden for the rest of the day just as after closing.
                                val dt = SimpleDateFormat("yyyy/MM/dd").format(Date())
                                PrefUtil.saveNewRegistrationBannerCloseDate(activity, dt)

                                removeBanner()
                            }
                        },
                        onClickClose = {
                            val dt = SimpleDateFormat("yyyy/MM/dd").format(Date())
                            PrefUtil.saveNewRegistrationBannerCloseDate(activity, dt)

                            KarteUtils.vClick("home_min_alert_close")

                            removeBanner()
                        }
                    )
                }
            }
        }
        parent.addView(root)
    }
}
