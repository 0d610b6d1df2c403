package jp.co.es.laxus.favorites

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import jp.co.es.laxus.models.entity.TimeSaleInfo

/**
 * A lambda to create a banner cell.
 *
 * @param banners The banner list.
 */
internal class FavoriteBannerItemContent(
    private val banners: List<TimeSaleInfo>,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val banner = banners[index]
        // The click callback captures this banner, so each cell handles clicks for its own banner.
        FavoriteBannerCell(banner, FavoriteProductListOpenUrl(banner))
    }
}
