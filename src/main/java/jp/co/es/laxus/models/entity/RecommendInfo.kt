/*
 * Serializable Moshi model for one recommendation: its message texts, image URLs, page type,
 * product list and link URLs, name and id. Each field is read from a snake_case JSON key and
 * defaults to an empty string.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

data class RecommendInfo(
    val message: String = "",
    @Json(name = "top_img_url") val topImgUrl: String = "",
    @Json(name = "page_type") val pageType: String = "",
    @Json(name = "get_product_list_url") val productListUrl: String = "",
    @Json(name = "link_url") @NullToEmptyString val linkUrl: String = "",
    @Json(name = "recommend_name") val recommendName: String = "",
    @Json(name = "message_top") val messageTop: String = "",
    @Json(name = "img_url") val imgUrl: String = "",
    @Json(name = "recommend_id") @NullToEmptyString val recommendId: String = ""
) : Serializable
