/*
 * Forwards to the wrapped function, calling it afresh on every invoke.
 */
package jp.co.es.laxus.home

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProducer(private val f: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return f()
    }
}
