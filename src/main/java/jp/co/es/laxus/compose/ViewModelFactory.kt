/*
 * Lets `ViewModelProvider` build a ViewModel from a lambda. The provider calls `create` only when
 * the owner's store holds no instance yet, so later calls return the stored one.
 */
package jp.co.es.laxus.compose

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.reflect.KClass

class ViewModelFactory<ViewModelT : ViewModel>(
    private val creator: () -> ViewModelT,
    private val kClass: KClass<ViewModelT>
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return creator() as T
    }

    /**
     * ViewModelを提供する
     * @param owner ViewModelStoreを保持する型(FragmentまたはActivity)
     * @param key Fragment区別用のキー (同一Activity内で同一Fragmentが複数作られる場合は指定が必要)
     */
    fun provide(owner: ViewModelStoreOwner, key: String? = null): ViewModelT {
        // Without a key, the provider's default class-based key is used, so a second Fragment of
        // the same class would share the instance.
        return if (key == null) {
            ViewModelProvider(owner, this)[kClass.java]
        } else {
            ViewModelProvider(owner, this)[key, kClass.java]
        }
    }
}
