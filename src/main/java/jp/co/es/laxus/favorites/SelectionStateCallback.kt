package jp.co.es.laxus.favorites

import androidx.compose.runtime.MutableState

import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to update selection state.
 *
 * @param products The list of selected product.
 * @param hasSelection The state for selection.
 */
internal class SelectionStateCallback(
    private val products: List<ProductInfo>,
    private val hasSelection: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // True only when at least one product is selected; an empty list clears it.
        hasSelection.value = products.isNotEmpty()
    }
}
