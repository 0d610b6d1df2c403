/*
 * Wraps one Fragment so every invoke returns that same instance.
 */
package jp.co.es.laxus.onboarding

import androidx.fragment.app.Fragment

class FragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
