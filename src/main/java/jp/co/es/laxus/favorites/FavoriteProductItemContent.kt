package jp.co.es.laxus.favorites

import android.widget.ImageView

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to create a product cell.
 *
 * @param products The products.
 * @param isEditMode The edit mode.
 * @param selectedProducts The selected products.
 * @param changed The change flags of the enclosing composable.
 * @param onSelect The selection callback.
 * @param model The view model.
 * @param favoriteState The favorite state.
 * @param images The map of cell image views.
 * @param recorder The record manager.
 */
internal class FavoriteProductItemContent(
    private val products: List<ProductInfo>,
    private val isEditMode: Boolean,
    private val selectedProducts: List<ProductInfo>,
    private val changed: Int,
    private val onSelect: (List<ProductInfo>) -> Unit,
    private val model: FavoriteViewModel,
    private val favoriteState: MutableState<Boolean>,
    private val images: MutableMap<ProductInfo, ImageView>,
    private val recorder: KarteProductListRecorder
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must be within products, or this lookup throws IndexOutOfBoundsException.
        val product = products[index]
        // Every callback is built fresh for this call and captures this product, so each cell acts
        // on its own product. Selection is found with contains, so it relies on ProductInfo
        // equality.
        FavoriteProductCell(
            info = product,
            showBorder = isEditMode,
            isFavorite = selectedProducts.contains(product),
            onClick = FavoriteProductListToggleOrDetail(isEditMode, onSelect, selectedProducts, model, product),
            onFavoriteClick = FavoriteProductListFavoriteChanged(model, product, favoriteState),
            onImageViewReady = ProductImageCallback(images, product),
            onDisposeAction = ProductRemoveCallback(images, product, recorder),
            onImageLoaded = ProductImageFinishedCallback(recorder, product)
        )
    }
}
