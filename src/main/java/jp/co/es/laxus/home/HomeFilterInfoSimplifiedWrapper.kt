/*
 * Moshi JSON envelope that nests the filter-submission body under "home_filter_info", tagged
 * "home_filter".
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoSimplifiedWrapper(

    @Json(name = "vname")
    val homeFilter: String = "home_filter",

    @Json(name = "home_filter_info")
    val homeFilterInfoSimplified: HomeFilterInfoSimplified,

)
