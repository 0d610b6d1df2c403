/*
 * Holds one picker question read from JSON via Moshi: ids, text, placeholder and its selectable
 * options; question lacks @Json, so its key is the property name itself.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

data class QuestionPickerInfo(
    @Json(name = "question_placeholder") val questionPlaceholder: String = "",
    @Json(name = "question_id") val questionId: String = "",
    @Json(name = "question_list_id") val questionListId: String = "",
    val question: String = "",
    @Json(name = "question_selection_list") val questionSelectionList: List<QuestionPickerSelectionInfo> = listOf(),
) : Serializable
