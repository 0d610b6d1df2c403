/*
 * Nests the clear payload under home_filter_info beside a vname field that defaults to
 * home_filter.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoClearWrapper(
    @Json(name = "vname") val homeFilter: String = "home_filter",
    @Json(name = "home_filter_info") val homeFilterInfoClear: HomeFilterInfoClear,
)
