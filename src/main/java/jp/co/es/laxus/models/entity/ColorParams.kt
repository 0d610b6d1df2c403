/*
 * Color id and name, read from the color_id and color_name JSON keys. Both default to empty.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

data class ColorParams(
    @Json(name = "color_id")
    val colorId: String = "",

    @Json(name = "color_name")
    val colorName: String = ""
) : Serializable
