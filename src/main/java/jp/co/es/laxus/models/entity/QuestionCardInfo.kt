/*
 * Holds one yes/no question card read from JSON through Moshi: the question and its list ids, each
 * answer's text, color and images, icon and border sizes, extra attributes and whether yes is
 * selected.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

data class QuestionCardInfo(
    @Json(name = "yes_color") val yesColor: String = "",
    @Json(name = "no_button_img_url") val noButtonImgUrl: String = "",
    @Json(name = "selected_yes") val selectedYes: Boolean = false,
    @Json(name = "icon_top_mergin") val iconTopMergin: Int = 0,
    @Json(name = "border_radius") val borderRadius: Int = 0,
    @Json(name = "question_id") val questionId: String = "",
    @Json(name = "border_width") val borderWidth: Int = 0,
    @Json(name = "no_color") val noColor: String = "",
    @Json(name = "yes_button_img_url") val yesButtonImgUrl: String = "",
    @Json(name = "attributes") val attributes: Map<String, String> = emptyMap(),
    @Json(name = "icon_side_mergin") val iconSideMergin: Int = 0,
    @Json(name = "no_text") val noText: String = "",
    @Json(name = "icon_height") val iconHeight: Int = 0,
    @Json(name = "icon_width") val iconWidth: Int = 0,
    @Json(name = "yes_text") val yesText: String = "",
    @Json(name = "yes_img_url") val yesImgUrl: String = "",
    @Json(name = "no_img_url") val noImgUrl: String = "",
    @Json(name = "question_list_id") val questionListId: String = "",
    @Json(name = "question") val question: String = "",
    @Json(name = "img_url") val imgUrl: String = ""
) : Serializable
