/*
 * Moshi maps the JSON key next_page to this response's PanelInfo.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.PanelInfo

/**
 * When constructed without nextPage, a default PanelInfo() is used.
 */
data class UpdateQuestionListResponse(
    @Json(name = "next_page") val nextPage: PanelInfo = PanelInfo()
)
