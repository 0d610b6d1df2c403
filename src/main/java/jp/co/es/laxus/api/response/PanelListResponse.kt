/*
 * Models a decoded panel list reply built from PanelInfo entries.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.PanelInfo

/**
 * panelList is the only property with no default value; banner and announce are null when absent.
 */
data class PanelListResponse(
    @Json(name = "panel_list") val panelList: List<PanelInfo>,
    val cache: Boolean = false,
    val banner: PanelInfo? = null,
    val announce: PanelInfo? = null
)
