/*
 * Shows a Compose registration banner inside the given parent for users who are not logged in, and
 * removes it again. showBanner drops any banner already shown, checks the mode's conditions, then
 * builds a ComposeView, keeps it in root and adds it to the parent. removeBanner detaches it and
 * clears root. Both a tap on the banner and closing it save today's date, which stops ONBOARD mode
 * from showing the banner again that day.
 */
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

class MainSubRegistrationBannerV2(
    private val activity: MainActivity,
    private val parent: ViewGroup
) {
    private val TAG = MainSubRegistrationBannerV2::class.java.simpleName
    /**
     * Holds the banner currently attached to parent, or null when none is shown.
     */
    private var root: View? = null

    enum class Mode{ONBOARD, LOGIN}

    /**
     * 新規登録バナーを表示します
     */
    fun showBanner(mode: Mode) {
        // Removing first keeps at most one banner in the parent when showBanner is called
        // repeatedly.
        if (root != null) removeBanner()
        when (mode) {
            Mode.ONBOARD -> {
                // ログインでないことを確認
                if (MemberInfoUtil.isMemberLogined()) return
                // オンボーディング済であることを確認
                if (!MemberInfoUtil.onboardingDone) return

                // 本日既にバナーが閉じられていないか確認
                val dateString = SimpleDateFormat("yyyy/MM/dd").format(Date())
                val lastShownDateString = PrefUtil.getNewRegistrationBannerCloseDate(activity)
                // Equal yyyy/MM/dd strings mean the banner was already closed today in the
                // device's time zone. LOGIN mode skips this check.
                if (dateString == lastShownDateString) return
            }
            Mode.LOGIN -> {
                // ログインでないことを確認
                if (MemberInfoUtil.isMemberLogined()) return
            }
        }

        val bannerView = ComposeView(activity).apply {
            // Disposing the composition on detach lets removeBanner's removeView release the
            // Compose content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    RegistrationBanner(onClick = {
                        if (!MemberInfoUtil.isMemberLogined()) {
                            val intent = Intent(activity, OnboardingPageActivity::class.java)
                            intent.putExtra("action_mode", 2000)
                            intent.putExtra("from", "login_popup_floating_banner")
                            // If startIntentLoginPanel is null, nothing is launched, but the date
                            // is still saved and the banner removed.
                            activity.startIntentLoginPanel?.launch(intent)
                            KarteUtils.vClick("home_min_alert_click")
                            val dateString = SimpleDateFormat("yyyy/MM/dd").format(Date())
                            PrefUtil.saveNewRegistrationBannerCloseDate(activity, dateString)
                            removeBanner()
                        }
                    }) {
                        // This trailing lambda is the close handler; it saves the same date as a
                        // tap.
                        val dateString = SimpleDateFormat("yyyy/MM/dd").format(Date())
                        PrefUtil.saveNewRegistrationBannerCloseDate(activity, dateString)
                        KarteUtils.vClick("home_min_alert_close")
                        removeBanner()
                    }
                }
            }
        }
        root = bannerView
        parent.addView(bannerView)
    }

    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }
}
