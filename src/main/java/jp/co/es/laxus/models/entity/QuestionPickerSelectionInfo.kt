/*
 * Serializable value holding one picker choice: its value, label and free-form attributes.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class QuestionPickerSelectionInfo(
    val attributes: Map<String, Any> = emptyMap(),
    val value: String = "",
    val label: String = ""
) : Serializable
