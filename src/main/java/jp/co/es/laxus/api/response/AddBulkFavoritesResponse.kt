/*
 * Moshi-mapped response carrying one boolean status that defaults to false.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

data class AddBulkFavoritesResponse (
        @Json(name = "status")
        val status: Boolean = false
)
