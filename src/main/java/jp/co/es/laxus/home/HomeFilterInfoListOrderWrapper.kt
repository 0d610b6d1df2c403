/*
 * Moshi JSON envelope that nests a list-order body under "home_filter_info", tagged "home_filter".
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoListOrderWrapper(

    @Json(name = "vname")
    val homeFilter: String = "home_filter",

    @Json(name = "home_filter_info")
    val homeFilterInfoListOrder: HomeFilterInfoListOrder,

)
