/*
 * Wraps the similar products list, which Moshi reads from the JSON key products into productList.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.ProductInfo

data class SimilarProductsResponse(
    @Json(name = "products") val productList: List<ProductInfo> = emptyList()
)
