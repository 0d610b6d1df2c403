package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.TimeSaleInfo

/**
 * A lambda to return a content type.
 *
 * @param contentType The content type of an item.
 * @param banners The banners.
 */
internal class BannerContentTypeLambda(
    private val contentType: (TimeSaleInfo) -> Any?,
    private val banners: List<TimeSaleInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // May return null; an index outside banners throws instead.
        return contentType(banners[index])
    }
}
