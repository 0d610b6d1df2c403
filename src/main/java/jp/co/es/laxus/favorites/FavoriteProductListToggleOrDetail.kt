/*
 * Handles a product tap: in selection mode it toggles the product in a copied list passed to
 * onChange, otherwise it opens the bag detail page.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

class FavoriteProductListToggleOrDetail(
    private val selected: Boolean,
    private val onChange: (List<ProductInfo>) -> Unit,
    private val products: List<ProductInfo>,
    private val model: FavoriteViewModel,
    private val info: ProductInfo,
) : () -> Unit {
    override fun invoke() {
        if (selected) {
            // The copy keeps the caller's list unchanged; contains and remove use equals, and
            // remove drops only the first match.
            val list = products.toMutableList()
            if (list.contains(info)) {
                list.remove(info)
            } else {
                list.add(info)
            }
            onChange(list)
        } else {
            model.showBagDetailPage(info)
        }
    }
}
