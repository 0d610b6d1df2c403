package jp.co.es.laxus.views

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The onboarding pager. While paging is disabled, swipes are ignored and pages change only through
 * currentItem.
 */
class OnboardingViewPager @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

  private var pagingEnabled = true

  fun setPagingEnabled(enabled: Boolean) {
    pagingEnabled = enabled
  }

  override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
    return pagingEnabled && super.onInterceptTouchEvent(ev)
  }

  @SuppressLint("ClickableViewAccessibility")
  override fun onTouchEvent(ev: MotionEvent): Boolean {
    return pagingEnabled && super.onTouchEvent(ev)
  }
}
