package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import jp.co.es.laxus.models.entity.TimeSaleInfo

/**
 * A lambda to return a span size.
 *
 * @param span The span.
 * @param banners The banners.
 */
internal class BannerSpanLambda(
    private val span: LazyGridItemSpanScope.(TimeSaleInfo) -> GridItemSpan,
    private val banners: List<TimeSaleInfo>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // The receiver-style span function gets the grid scope passed explicitly as its first
        // argument, plus the indexed banner.
        return span(scope, banners[index])
    }
}
