package jp.co.es.laxus.favorites

import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to notify the recorder that the product image has finished loading.
 *
 * @param recorder The record manager.
 * @param product The product.
 */
internal class ProductImageFinishedCallback(
    private val recorder: KarteProductListRecorder,
    private val product: ProductInfo,
) : () -> Unit {
    override fun invoke() {
        // The recorder is told by product id, while the image map is keyed by the whole product.
        recorder.didFinishImageLoading(product.productId)
    }
}
