/*
 * Payload for a filter clear action, which Moshi writes with the ui_name key.
 */
package jp.co.es.laxus.home

import com.squareup.moshi.Json

data class HomeFilterInfoClear(
    @Json(name = "ui_name") val uiName: String = "filter_clear",
)
