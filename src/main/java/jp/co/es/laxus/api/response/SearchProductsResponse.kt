/*
 * Holds one page of product search results, its page number, the next page URL (nullable, default
 * empty) and a recommend-only flag.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.ProductInfo

data class SearchProductsResponse(
    @Json(name = "product_list") val productList: List<ProductInfo> = emptyList(),
    @Json(name = "page_num") val pageNum: Int = 0,
    @Json(name = "next_url") val nextUrl: String? = "",
    @Json(name = "is_recommend_only") val isRecommendOnly: Boolean = false
)
