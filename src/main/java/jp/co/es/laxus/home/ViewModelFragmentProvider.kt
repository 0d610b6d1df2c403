/*
 * Supplies the fixed fragment on each call, as a function object.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment

class ViewModelFragmentProvider(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
