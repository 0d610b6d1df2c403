/*
 * ViewPager whose swipe paging can be switched off at runtime. While it is off, the pager both
 * declines to intercept touches and declines to handle them.
 */
package jp.co.es.laxus.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * スワイプによるページ送りを止められるViewPager
 */
class OnboardingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    private var pagingEnabled = true

    /**
     * false stops swipe paging; currentItem can still be set from code.
     */
    fun setPagingEnabled(enabled: Boolean) {
        pagingEnabled = enabled
    }

    /**
     * Returning false lets swipes pass on to child views instead of the pager.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onInterceptTouchEvent(ev)

    /**
     * When paging is disabled the && stops early, so super never sees the drag events.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean =
        pagingEnabled && super.onTouchEvent(ev)
}
