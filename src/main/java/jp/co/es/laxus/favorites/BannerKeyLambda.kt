package jp.co.es.laxus.favorites

import jp.co.es.laxus.models.entity.TimeSaleInfo

/**
 * A lambda to return a banner key.
 *
 * @param key The key of an item.
 * @param banners The banners.
 */
internal class BannerKeyLambda(
    private val key: Function1<TimeSaleInfo, Any>,
    private val banners: List<TimeSaleInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Maps a grid index to the caller's key for the banner at that index.
        return key(banners[index])
    }
}
