/*
 * Moshi JSON body for a filter submission: chosen category and brand id lists plus an open-time
 * string, tagged "filter_submit".
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoSimplified(

    @Json(name = "ui_name")
    val uiName: String = "filter_submit",

    @Json(name = "category_ids")
    val categoryIds: List<String> = mutableListOf(),

    @Json(name = "brand_ids")
    val brandIds: List<String> = mutableListOf(),

    @Json(name = "open_time")
    val openTime: String = "",

)
