/*
 * Response with an integer status, an error message read from errmsg, and a card list read from
 * card_list that defaults to empty.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json

import jp.co.es.laxus.models.entity.CoordCardList

data class CoordinatesCardListResponse (
        val status: Int = 0,

        @Json(name = "errmsg")
        val message: String = "",

        @Json(name = "card_list")
        val cardList: List<CoordCardList> = listOf()
)
