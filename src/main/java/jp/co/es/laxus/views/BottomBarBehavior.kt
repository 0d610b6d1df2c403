/*
 * Shifts a Toolbar vertically in a CoordinatorLayout in step with an AppBarLayout. layoutDependsOn
 * stores the AppBarLayout it finds. onDependentViewChanged then records the app bar's first top
 * and offsets the toolbar. onMeasureChild resets the offset while the app bar is not visible.
 */
package jp.co.es.laxus.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

class BottomBarBehavior : CoordinatorLayout.Behavior<Toolbar> {

  private var toolbarPreviousTop: Float = 0f
  private var defaultDependencyTop = -1
  private var appBarLayout: AppBarLayout? = null

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  private fun calculateDiff(toolbar: Toolbar, dependency: View): Float {
    // Moves the toolbar by the same fraction of its own height as the app bar has moved. For
    // example, a baseline of 0, a top of -50, an app bar height of 200 and a toolbar height of 100
    // give 50 / 200 * 100 = 25 px down.
    return (defaultDependencyTop - dependency.top).toFloat() / dependency.height * toolbar.height
  }

  override fun layoutDependsOn(parent: CoordinatorLayout,
    toolbar: Toolbar,
    dependency: View): Boolean {

    if (dependency is AppBarLayout) {
      appBarLayout = dependency
      return true
    }
    return false
  }

  override fun onDependentViewChanged(parent: CoordinatorLayout,
    toolbar: Toolbar,
    dependency: View): Boolean {

    // The value -1 means no baseline yet, so the top seen on the first callback becomes the
    // reference for every later offset.
    if (defaultDependencyTop == -1) {
      defaultDependencyTop = dependency.top
    }
    toolbar.translationY = calculateDiff(toolbar, dependency)
    return true
  }

  override fun onMeasureChild(parent: CoordinatorLayout,
    toolbar: Toolbar,
    parentWidthMeasureSpec: Int,
    widthUsed: Int,
    parentHeightMeasureSpec: Int,
    heightUsed: Int): Boolean {

    if (appBarLayout?.visibility != View.VISIBLE) {
      toolbarPreviousTop = toolbar.translationY
      toolbar.translationY = 0f
    } else {
      appBarLayout?.let {
        toolbar.translationY = calculateDiff(toolbar, it)
      }
    }
    return false
  }

  companion object {
    private val TAG = BottomBarBehavior::class.java.simpleName
  }
}
