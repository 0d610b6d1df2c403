/*
 * Generic response with an integer status and an error message read from the JSON key errmsg.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

data class BaseResponse (
        val status: Int = 0,

        @Json(name = "errmsg")
        val message: String = ""
)
