/*
 * Payload for the reservable filter, whose value key carries the chosen setting string.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoIsReserved(
    @Json(name = "ui_name") val uiName: String = "is_reservable",
    @Json(name = "value") val isReserved: String = "",
)
