/*
 * List callback object that ignores the products it receives and does nothing.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

object FavoriteProductListItemsHandler : (List<ProductInfo>) -> Unit {
    override fun invoke(products: List<ProductInfo>) {
    }
}
