/*
 * Wraps a fixed Fragment as a producer that always returns it.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
