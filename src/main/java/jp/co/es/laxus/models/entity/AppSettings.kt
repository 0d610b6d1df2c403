/*
 * Settings read from snake_case JSON keys. Every field has a default, so the object can be built
 * with no arguments.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Serializable, so it can be passed whole in an Intent or Bundle. The IntroPageInfo items in the
 * list must then be serializable too.
 */
data class AppSettings(
    @Json(name = "require_register")
    val requireRegister: Boolean = false,

    @Json(name = "skip_tutorial")
    val skipTutorial: Boolean = false,

    @Json(name = "intro_page_list")
    val introPageList: List<IntroPageInfo> = emptyList(),

    @Json(name = "fixed_image")
    val fixedImage: String = "",

    @Json(name = "skip_brand_select")
    val skipBrandSelect: Boolean = false,

    @Json(name = "brand_select_url")
    val brandSelectUrl: String = "",

    @Json(name = "enable_return_after_register")
    val enableReturnAfterRegister: Boolean = false
) : Serializable
