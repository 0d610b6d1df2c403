/*
 * Calls the wrapped owner function on every invoke, so this class caches nothing and the owner is
 * looked up at call time.
 */
package jp.co.es.laxus.webview

import androidx.lifecycle.ViewModelStoreOwner

// ViewModelStoreOwnerの一用途。
// ViewModelStoreOwnerを返すために統一のインターフェースを返す。
class ViewModelStoreOwnerProvider(
    private val provider: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider()
    }
}
