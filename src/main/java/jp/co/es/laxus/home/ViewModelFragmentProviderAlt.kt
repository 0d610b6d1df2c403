/*
 * Expression-body twin of ViewModelFragmentProvider, always returning the captured fragment.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment

class ViewModelFragmentProviderAlt(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke()= fragment
}
