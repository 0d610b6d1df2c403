package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import java.util.concurrent.TimeUnit

import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PrefUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils

class MainSubLaunchMessageBanner(
    private val activity: MainActivity,
    private val parent: ViewGroup?,
    internal val viewModel: MainPagerViewModel,
) {

    private var root: View? = null

    internal fun removeBanner() {
        parent?.removeView(root)
        root = null
    }

    fun showBanner() {
        // Nothing shows before onboarding is done or when the message is null or empty.
        if (!MemberInfoUtil.onboardingDone) return
        val msg = viewModel.allPages?.launchMessage
        if (msg.isNullOrEmpty()) return
        // A banner shown at time T can show again from T + 86,400,000 ms.
        val now = System.currentTimeMillis()
        // Show the banner at most once a day
        if (now < PrefUtil.getLaunchMessageBannerShowTime(activity) +
            TimeUnit.DAYS.toMillis(1)) return
        // Saved before the view is built, so the day counts from this display even if the banner
        // is never clicked or closed.
        PrefUtil.saveLaunchMessageBannerShowTime(activity, now)
        val rvBanner = ComposeView(activity).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    LaunchMessageBanner(
                        msg = msg,
                        onClosed = { removeBanner() },
                        onClicked = {
                            val url = viewModel.allPages?.launchMessageUrl
                            if (!(url.isNullOrEmpty())) SinglePgFmtUtils.setupAppWebViewFmt(url)
                            removeBanner()
                            KarteUtils.sendEvent("v_click", mapOf("vname" to "launch_message"))
                        }
                    )
                }
            }
        }
        root = rvBanner
        parent?.addView(rvBanner)
        KarteUtils.sendEvent("v_show", mapOf("vname" to "launch_message"))
    }
}
