/*
 * Passes every fragment back-stack change to MainActivity.updateStatusBarColor, each time with the
 * same activity, IntRef and ObjectRef holders given at construction.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.FragmentManager
import kotlin.jvm.internal.Ref

class StatusBarBackStackListener(
    private val activity: MainActivity,
    private val backStackIndex: Ref.IntRef,
    private val lastFragment: Ref.ObjectRef<*>
) : FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        MainActivity.updateStatusBarColor(
            activity,
            backStackIndex,
            lastFragment
        )
    }
}
