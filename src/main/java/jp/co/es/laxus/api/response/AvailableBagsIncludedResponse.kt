/*
 * Moshi-mapped response carrying one boolean included flag that defaults to false.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

data class AvailableBagsIncludedResponse (
        @Json(name = "included")
        val included: Boolean = false
)
