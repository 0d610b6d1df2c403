package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import jp.co.es.laxus.models.entity.ProductInfo

/**
 * A lambda to return a span size.
 *
 * @param span The span.
 * @param products The products.
 */
internal class ProductSpanLambda(
    private val span: LazyGridItemSpanScope.(ProductInfo) -> GridItemSpan,
    private val products: List<ProductInfo>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The receiver-style span function gets the grid scope passed explicitly as its first
        // argument, plus the indexed product.
        return span(scope, products[index])
    }
}
