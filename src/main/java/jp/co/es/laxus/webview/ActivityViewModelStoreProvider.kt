/*
 * Returns the hosting activity's ViewModelStore, so ViewModels kept there outlive the fragment and
 * live as long as the activity.
 */
package jp.co.es.laxus.webview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStoreOwnerの一用途。
 * Activity にバインドされた ViewModelStore を返すために統一のインターフェースを返す。
 */
class ActivityViewModelStoreProvider(
    private val fragment: Fragment,
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
