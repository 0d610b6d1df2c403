/*
 * Holds one popup configuration read from JSON, together with the member's status fields and two
 * product lists. Each property's @Json name gives its snake_case key for Moshi, so renaming a
 * Kotlin property does not change the key it reads or writes. Most popup fields come in matching
 * "left" and "right" sets, each with its own text, bold flag, HTML, link and site URLs, page type,
 * params map, code and once flag. The class holds values only, and all behaviour lives in the code
 * that reads it.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Every parameter has a default, so the class can be built with no arguments, and absent fields
 * read as an empty string, false, 0 or an empty collection. Width and height are strings, while
 * both intervals are Ints. Java serialization of an instance also serializes the ProductInfo
 * elements in its two lists, so it succeeds only if ProductInfo is Serializable as well.
 */
data class PopupInfo (
	val status: String = "",

	val message: String = "",

	@Json(name = "popup_right_once")
	val popupRightOnce: Boolean = false,

	@Json(name = "popup_left_once")
	val popupLeftOnce: Boolean = false,

	@Json(name = "delivery_status")
	val deliveryStatus: String = "",

	@Json(name = "popup_left_link_url")
	val popupLeftLinkUrl: String = "",

	@Json(name = "delivery_limit")
	val deliveryLimit: String = "",

	@Json(name = "popup_left_text")
	val popupLeftText: String = "",

	@Json(name = "popup_login_message")
	val popupLoginMessage: String = "",

	@Json(name = "popup_left_text_bold")
	val popupLeftTextBold: Boolean = false,

	@Json(name = "popup_left_html")
	val popupLeftHtml: String = "",

	@Json(name = "popup_width")
	val popupWidth: String = "",

	@Json(name = "popup_height")
	val popupHeight: String = "",

	@Json(name = "popup_right_text")
	val popupRightText: String = "",

	@Json(name = "popup_right_params")
	val popupRightParams: Map<String, String> = mapOf(),

	@Json(name = "show_announce_popup")
	val showAnnouncePopup: Boolean = false,

	@Json(name = "popup_right_page_type")
	val popupRightPageType: String = "",

	@Json(name = "show_push_popup")
	val showPushPopup: Boolean = false,

	@Json(name = "popup_left_site_url")
	val popupLeftSiteUrl: String = "",

	@Json(name = "show_main_popup")
	val showMainPopup: Boolean = false,

	@Json(name = "popup_interval")
	val popupInterval: Int = 0,

	@Json(name = "popup_right_text_bold")
	val popupRightTextBold: Boolean = false,

	@Json(name = "verify_status")
	val verifyStatus: String = "",

	@Json(name = "popup_right_html")
	val popupRightHtml: String = "",

	@Json(name = "popup_close_on_tap")
	val popupCloseOnTap: Boolean = false,

	@Json(name = "popup_left_params")
	val popupLeftParams: Map<String, String> = mapOf(),

	@Json(name = "popup_left_page_type")
	val popupLeftPageType: String = "",

	@Json(name = "popup_right_link_url")
	val popupRightLinkUrl: String = "",

	@Json(name = "popup_common_interval")
	val popupCommonInterval: Int = 0,

	@Json(name = "popup_title")
	val popupTitle: String = "",

	@Json(name = "popup_left_code")
	val popupLeftCode: String = "",

	@Json(name = "popup_name")
	val popupName: String = "",

	@Json(name = "popup_right_site_url")
	val popupRightSiteUrl: String = "",

	@Json(name = "popup_html")
	val popupHtml: String = "",

	@Json(name = "popup_text")
	val popupText: String = "",

	@Json(name = "popup_img_url")
	val popupImgUrl: String = "",

	@Json(name = "popup_right_code")
	val popupRightCode: String = "",

	@Json(name = "reserve_product_list")
	val reserveProductList: List<ProductInfo> = listOf(),

	@Json(name = "rental_product_list")
	val rentalProductList: List<ProductInfo> = listOf(),

    @Json(name = "member_popup_type")
	val memberPopupType: String = "",

    @Json(name = "member_popup_url")
	val memberPopupUrl: String = ""

) : Serializable
