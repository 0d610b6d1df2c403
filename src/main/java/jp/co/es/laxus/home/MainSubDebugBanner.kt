/*
 * Keeps a reference to the debug banner view and detaches it from an optional parent container.
 * showBanner calls MemberInfoUtil.getMemberInfo and then removes the held view. With a null parent
 * the removal is skipped, but root is still cleared.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import jp.co.es.laxus.utils.MemberInfoUtil

@SuppressLint("ClickableViewAccessibility")
class MainSubDebugBanner(internal val activity: MainActivity, private val parent: ViewGroup?) {
    private val TAG: String = MainSubDebugBanner::class.java.simpleName
    private var root: View? = null

    private var allDone = false

    private fun removeBanner() {
        parent?.removeView(root)
        root = null
    }

    fun showBanner() {
        MemberInfoUtil.getMemberInfo()
        removeBanner()
    }
}
