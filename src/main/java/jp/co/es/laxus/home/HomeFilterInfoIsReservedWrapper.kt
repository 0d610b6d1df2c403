/*
 * Nests the reservable payload under home_filter_info; only vname has a default, so the payload
 * must be given.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoIsReservedWrapper(
    @Json(name = "vname") val homeFilter: String = "home_filter",
    @Json(name = "home_filter_info") val homeFilterInfoIsReserved: HomeFilterInfoIsReserved,
)
