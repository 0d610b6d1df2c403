package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to return a product key.
 *
 * @param key The key of an item.
 * @param products The products.
 */
internal class ProductKeyLambda(
    private val key: Function1<ProductInfo, Any>,
    private val products: List<ProductInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Maps a grid index to the caller's key for the product at that index.
        return key(products[index])
    }
}
