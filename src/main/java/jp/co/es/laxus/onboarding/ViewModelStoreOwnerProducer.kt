/*
 * Adapts an owner-producing function, calling it again on every invoke.
 */
package jp.co.es.laxus.onboarding

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer(
    private val producer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = producer()
}
