package jp.co.es.laxus.favorites

import android.widget.ImageView

import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to store the image view.
 *
 * @param images The image view map.
 * @param product The product.
 */
internal class ProductImageCallback(
    private val images: MutableMap<ProductInfo, ImageView>,
    private val product: ProductInfo,
) : (ImageView) -> Unit {
    override fun invoke(image: ImageView) {
        // Keyed by product, so a later image view for the same product replaces the earlier one.
        images[product] = image
    }
}
