package jp.co.es.laxus.favorites

import android.widget.ImageView

import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to remove the image view and the recorded item.
 *
 * @param images The image view map.
 * @param product The product.
 * @param recorder The record manager.
 */
internal class ProductRemoveCallback(
    private val images: MutableMap<ProductInfo, ImageView>,
    private val product: ProductInfo,
    private val recorder: KarteProductListRecorder,
) : () -> Unit {
    override fun invoke() {
        // Undoes ProductImageCallback by the same product key, and also drops this product's
        // recorder entry by id.
        images.remove(product)
        recorder.removeItem(product.productId)
    }
}
