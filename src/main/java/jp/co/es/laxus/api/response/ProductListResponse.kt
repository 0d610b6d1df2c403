/*
 * Models a decoded product list reply, mapping snake_case JSON keys onto camelCase properties
 * through @Json names.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.RecommendInfo
import jp.co.es.laxus.models.entity.TickerInfo

/**
 * Every property has a default, so an absent key yields zero, null, an empty string or an empty
 * list.
 */
data class ProductListResponse(
    val status: Int = 0,
    @Json(name = "product_list") val productList: List<ProductInfo> = emptyList(),
    @Json(name = "bag_animation_interval") val bagAnimationInterval: Long = 0,
    val recommend: RecommendInfo? = null,
    @Json(name = "next_url") val nextUrl: String = "",
    @Json(name = "ticker_list") val tickerList: List<TickerInfo> = emptyList(),
    @Json(name = "request_time") val requestTime: String = "",
    @Json(name = "total_product_count") val totalProductCount: Int = 0
)
