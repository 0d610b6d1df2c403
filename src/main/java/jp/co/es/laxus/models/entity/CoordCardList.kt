/*
 * Maps JSON keys to camelCase fields through Moshi's @Json names; every field, the favorite count
 * included, is a String that defaults to empty.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json

import java.io.Serializable

data class CoordCardList(
    @Json(name = "photo_id")
    val photoId: String = "",

    @Json(name = "my_favorite_cnt")
    val myFavoriteCnt: String = "",

    @Json(name = "coordinates_img_url")
    val coordinatesImgUrl: String = "",

    @Json(name = "coordinates_text")
    val coordinatesText: String = ""
) : Serializable
