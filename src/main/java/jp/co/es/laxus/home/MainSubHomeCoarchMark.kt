package jp.co.es.laxus.home

import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy

import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.MemberInfoUtil

class MainSubHomeCoarchMark(
    internal val activity: MainActivity,
    private val parent: ViewGroup?,
) {

    private val TAG = MainSubHomeCoarchMark::class.java.simpleName

    private var root: View? = null

    /**
     * Every dismissal, from any button, marks the coach mark done, so it is not offered again.
     */
    internal fun removeBanner() {
        MemberInfoUtil.coachmarkDone = true
        parent?.removeView(root)
        root = null
    }

    fun showBanner() {
        // Keeps a second overlay from being added while one is attached.
        if (root != null) return
        // A coach mark that should not be shown is still recorded as done.
        if (!MemberInfoUtil.shouldShowCoarchMark) {
            MemberInfoUtil.coachmarkDone = true
            return
        }

        val rvCoarchMark = ComposeView(activity).apply {
            // The composition is disposed once removeBanner detaches the view from the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    HomeCoarchMark(
                        onGuideClicked = {
                            val pgUrl = AppConfig.getApiURL("main/guide")
                            val panelInfo = PanelInfo(
                                pageType = PageType.WEB.toString(),
                                siteUrl = pgUrl,
                                linkUrl = "main/guide",
                            )
                            activity.pausedHandler.post { activity.toolbar.showViewByPanel(panelInfo) }
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        }, onSearchClicked = {
                            activity.pausedHandler.post { activity.toolbar.doButtonProcess(ButtonType.SEARCH) }
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        }, onAllClicked = {
                            KarteUtils.vClick("home_coachmark_click")
                            removeBanner()
                        },
                    )
                }
            }
        }
        // Set before adding so removeBanner can detach this view and the guard above sees it.
        root = rvCoarchMark
        parent?.addView(rvCoarchMark)
    }
}
