/*
 * Sends a favorite change for one product through the view model, then stores the returned
 * favorite flag or raises the failure state.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import kotlinx.coroutines.launch

class FavoriteProductListFavoriteChanged(
    private val model: FavoriteViewModel,
    private val info: ProductInfo,
    private val state: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(favorite: Boolean) {
        // Launched in viewModelScope, so the request is cancelled when the view model is cleared.
        model.viewModelScope.launch {
            val referer = ProductListReferer()
            referer.linkUrl = "main/favorite"

            val result = model.changeFavoriteStatus(info, referer)

            if (result.isSuccess) {
                // The flag comes from the returned product, not from the Boolean argument.
                info.favorite = result.getOrThrow().favorite
            } else {
                // Only ever set to true here.
                state.value = true
            }
        }
    }
}
