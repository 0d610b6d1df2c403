/*
 * Hides or shows system bars for a window through WindowInsetsControllerCompat, building a new
 * controller on every call; each method does nothing when the window or the view is null.
 */
package jp.co.es.laxus.utils

import android.view.View
import android.view.Window

import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

object ViewUtil {

    val TAG: String = ViewUtil::class.java.simpleName

    fun hideSystemUI(window: Window?, view: View?) {
        if(window == null) return
        if(view == null) return
        val windowInsetsController = WindowInsetsControllerCompat(window, view)
        // Hidden bars can be pulled back by a swipe and then hide again on their own, instead of
        // staying visible.
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    fun hideNavigationBar(window: Window?, view: View?) {
        if(window == null) return
        if(view == null) return
        val windowInsetsController = WindowInsetsControllerCompat(window, view)
        windowInsetsController.hide(WindowInsetsCompat.Type.navigationBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    fun hideStatusBar(window: Window?, view: View?) {
        if(window == null) return
        if(view == null) return
        val windowInsetsController = WindowInsetsControllerCompat(window, view)
        windowInsetsController.hide(WindowInsetsCompat.Type.statusBars())
        windowInsetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    /**
     * Only shows the status bar and leaves the swipe behavior set by the hide methods as it was.
     */
    fun showStatusBar(window: Window?, view: View?) {
        if (window == null) return
        if (view == null) {return}
        WindowInsetsControllerCompat(window, view).show(
            WindowInsetsCompat.Type.statusBars()
        )
    }
}
