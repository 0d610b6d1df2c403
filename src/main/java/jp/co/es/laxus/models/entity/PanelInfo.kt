/*
 * Describes one panel decoded from JSON with Moshi: @Json maps snake_case keys such as link_url
 * onto camelCase properties, and unannotated ones like status or height use their own names. A
 * panel nests child panels through panelList and products through productList, forming a recursive
 * tree.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every property has a default, so PanelInfo() gives blank strings, zero sizes and empty
 * collections; writing it with Java serialization also needs every params value and nested
 * ProductInfo to be serializable.
 */
data class PanelInfo (
    val status: String = "",
    val message: String = "",
    @Json(name = "link_url")
    val linkUrl: String = "",
    @Json(name = "page_type")
    val pageType: String = "",
    @Json(name = "site_url")
    val siteUrl: String = "",
    val params: Map<String, Any> = mapOf(),
    @Json(name = "event_name")
    val eventName: String = "",
    @Json(name = "event_label")
    val eventLabel: String = "",
    @Json(name = "login_message")
    val loginMessage: String = "",
    @Json(name = "name_background")
    val nameBackground: String = "",
    val height: Int = 0,
    @Json(name = "panel_content")
    val panelContent: String = "",
    @Json(name = "img_height")
    val imgHeight: Int = 0,
    @Json(name = "name")
    val panelName: String = "",
    @Json(name = "panel_height")
    val panelHeight: Int = 0,
    @Json(name = "product_list")
    val productList: List<ProductInfo> = emptyList(),
    @Json(name = "only_logged_in")
    val onlyLoggedIn: String = "",
    @Json(name = "img_width")
    val imgWidth: Int = 0,
    @Json(name = "img_url")
    val imgUrl: String = "",
    @Json(name = "img_alt")
    val imgAlt: String = "",
    @Json(name = "panel_id")
    val panelId: String = "",
    @Json(name = "padding_top")
    val paddingTop: Int = 0,
    @Json(name = "padding_bottom")
    val paddingBottom: Int = 0,
    @Json(name = "panel_list")
    val panelList: List<PanelInfo> = emptyList(),
    @Json(name = "popup_height")
    val popupHeight: String = "",
): Serializable
