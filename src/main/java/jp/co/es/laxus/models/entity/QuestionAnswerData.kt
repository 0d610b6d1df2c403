/*
 * Holds one answer to a listed question, mapped from snake_case JSON keys; only answer can change
 * after creation.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

data class QuestionAnswerData(
    @Json(name = "question_list_id") val questionListId: String = "",
    @Json(name = "question_id") val questionId: String = "",
    @Json(name = "answer") var answer: String = "",
    val attributes: Map<String, String> = emptyMap()
) : Serializable
