/*
 * Returns the host activity's view-model store on each call, and throws if the fragment is
 * detached.
 */
package jp.co.es.laxus.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
