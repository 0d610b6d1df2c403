/*
 * Returns the ViewModelStore of a lazily resolved owner. The owner is computed on the first
 * invoke, and Lazy reuses it on later calls.
 */
package jp.co.es.laxus.webview

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * ViewModelStoreOwnerの一用途。
 * ViewModelStoreを返すために統一のインターフェースを返す。
 */
class ViewModelStoreProvider(
    private val lazyOwner: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore {
        return lazyOwner.value.viewModelStore
    }
}
