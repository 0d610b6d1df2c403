/*
 * Response with a count, a favorite flag that has no default and so is required, and myCount read
 * from my_count.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

data class FavoriteChangeStatusResponse(
        val count: Int = 0,
        val favorite: Boolean,
        @Json(name = "my_count")
        val myCount: Int = 0
)
