package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to return a content type.
 *
 * @param contentType The content type of an item.
 * @param products The products.
 */
internal class ProductContentTypeLambda(
    private val contentType: Function1<ProductInfo, Any?>,
    private val products: List<ProductInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // May return null; an index outside products throws instead.
        return contentType(products[index])
    }
}
