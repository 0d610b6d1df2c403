/*
 * Converts between pixel, dp and sp units using a Context's display metrics, and measures window
 * areas and system bar heights for an Activity. Every Activity-based method returns zero or a 0x0
 * Size for a null Activity, so callers get a value rather than an exception. Screen sizes come
 * from Display.getSize before Android R and from WindowMetrics on R and later, so the results can
 * differ by OS level.
 */
package jp.co.es.laxus.utils

import android.app.Activity
import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.os.Build
import android.util.Size
import android.view.WindowInsets

object PixelUtils {
    private val TAG = PixelUtils::class.simpleName

    @JvmStatic
    fun calcPixel2Sp(con: Context, fontPixel: Float): Int {
        val disp = con.resources.displayMetrics
        return Math.round(fontPixel / disp.scaledDensity)
    }

    @JvmStatic
    fun convertPx2Dp(px: Int, context: Context): Float {
        val scale = context.resources.displayMetrics.density //画面密度を取得
        return px / scale
    }

    @JvmStatic
    fun convertDp2Px(dp: Float, context: Context): Float {
        val scale = context.resources.displayMetrics.density
        return dp * scale
    }


    /**
     * フルスクリーンのサイズを取得
     */
    @JvmStatic
    fun getFullScreenSize(activity: Activity?): Size =
        when {
            activity == null -> Size(0, 0)
            Build.VERSION.SDK_INT < Build.VERSION_CODES.R -> {
                val point = Point()
                (activity.windowManager.defaultDisplay.getSize(point))
                Size(point.x, point.y)
            }
            else -> {
                val metrics = activity.windowManager.currentWindowMetrics
                Size(metrics.bounds.width(), metrics.bounds.height())
            }
        }.also {
            StringBuilder().run {
                append("full screen size = ").append(it.width).append(", ").append(it.height)
            }
        }

    /**
     * 画面サイズを取得
     */
    @JvmStatic
    fun getScreenSize(activity: Activity?): Size =
        if (activity == null) {
            Size(0, 0)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            val point = Point()
            (activity.windowManager.defaultDisplay.getSize(point))
            Size(point.x, point.y)
        } else {
            val metrics = activity.windowManager.currentWindowMetrics
            val insets = metrics.windowInsets.getInsets(WindowInsets.Type.navigationBars())
            //safe area を追加
            val safeAreaInsets = metrics.windowInsets.displayCutout?.run {
                Insets.of(safeInsetLeft, safeInsetTop, safeInsetRight, safeInsetBottom)
            }
            val finalInsets =
                if (safeAreaInsets != null) {
                    // Each side takes the larger of the navigation bar inset and the cutout safe
                    // inset, so an area covered by both is not subtracted twice; e.g. bounds
                    // 1080x2400 with a 63 px bottom bar and an 80 px top cutout give 1080x2257.
                    Insets.max(insets, safeAreaInsets)
                } else {
                    insets
                }

            val paddingH = finalInsets.left + finalInsets.right
            val paddingV = finalInsets.top + finalInsets.bottom
            Size(metrics.bounds.width() - paddingH, metrics.bounds.height() - paddingV)
        }.also {
            StringBuilder().run {
                append("screen size = ").append(it.width).append(", ").append(it.height)
            }
        }

    /**
     * 有効画面の高さを取得
     */
    @JvmStatic
    fun contentsAreaHeight(activity: Activity?): Int {
        if (activity == null) return 0
        val rect = Rect()
        // Fills rect with the part of the window not covered by system windows such as the status
        // bar or soft keyboard, so the height shrinks while the keyboard is open.
        activity.window.decorView.getWindowVisibleDisplayFrame(rect)
        return rect.height()
    }

    /**
     * navigationBarの高さを取得
     */
    @JvmStatic
    fun naviBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        // Looks up the framework dimension by name; getIdentifier returns 0 when the platform does
        // not define it, and the next check turns that into 0. The value is the configured size,
        // not proof that the bar is shown.
        val id =
            activity.resources.getIdentifier(
                "navigation_bar_height",
                "dimen",
                "android"
            )
        if (id == 0) return 0
        return activity.resources.getDimensionPixelSize(id).also {
            StringBuilder().run {
                append("naviBar height = ").append(it)
            }
        }
    }

    /**
     * statusBarの高さを取得
     */
    @JvmStatic
    fun statusBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        // Same lookup as naviBarHeight but for the framework status bar dimension, returned even
        // when the bar is hidden.
        val id = activity.resources.getIdentifier(
            "status_bar_height",
            "dimen",
            "android"
        )
        if(id == 0) return 0
        return activity.resources.getDimensionPixelSize(id).also {
            StringBuilder().run {
                append("statusBar height = ").append(it)
            }
        }
    }

}
