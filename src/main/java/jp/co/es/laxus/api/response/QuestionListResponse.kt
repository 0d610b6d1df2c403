/*
 * Models a decoded question list reply holding question cards, picker entries and a next-page
 * panel, and is marked Serializable.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import java.io.Serializable
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.QuestionCardInfo
import jp.co.es.laxus.models.entity.QuestionPickerInfo

/**
 * The errmsg key maps to message, and nextPage defaults to an empty PanelInfo rather than null;
 * options holds values typed only as Any.
 */
data class QuestionListResponse(
    val status: Int = 0,
    @Json(name = "errmsg") val message: String = "",
    val options: Map<String, Any> = emptyMap(),
    val skip: Boolean = false,
    @Json(name = "question_card_list") val questionCardList: List<QuestionCardInfo> = emptyList(),
    @Json(name = "next_page") val nextPage: PanelInfo = PanelInfo(),
    @Json(name = "question_picker_list") val questionPickerList: List<QuestionPickerInfo> = emptyList()
) : Serializable
