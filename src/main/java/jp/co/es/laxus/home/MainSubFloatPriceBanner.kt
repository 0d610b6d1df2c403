package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import jp.co.es.laxus.utils.MemberInfoUtil

@SuppressLint("ClickableViewAccessibility")
class MainSubFloatPriceBanner(private val activity: MainActivity, private val parent: ViewGroup) {
    private val TAG: String = MainSubFloatPriceBanner::class.java.simpleName
    private var root: View? = null

    /**
     * Clearing root keeps a later call from removing the same view twice.
     */
    private fun removeBanner() {
        parent.removeView(root)
        root = null
    }

    fun showBanner() {
        // Users for whom isServiceInUser is true get no price banner.
        if (MemberInfoUtil.isServiceInUser()) {
            removeBanner()
        } else {
            // Removing first keeps at most one banner in parent across repeated calls.
            removeBanner()
            val view = ComposeView(activity)
            // The composition is released once the view is detached, for example by removeBanner.
            view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            view.setContent { FloatPriceBannerContent().Content() }
            root = view
            parent.addView(view)
        }
    }
}
