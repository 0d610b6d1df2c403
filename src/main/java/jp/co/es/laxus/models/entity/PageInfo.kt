/*
 * Models one page decoded from JSON with Moshi, where each @Json name maps a snake_case key onto a
 * property. Every property has a default, so a key absent from the JSON gives an empty string,
 * zero, false, an empty list or null. The page carries product, panel and ticker lists, and
 * nextUrl gives the following page. preNextUrl has no @Json name and is kept only inside the app.
 */
package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * As a data class, its equals and copy cover every constructor field, including the deprecated
 * ones and preNextUrl. Java serialization of this object fails unless the nested info types are
 * also Serializable.
 */
data class PageInfo(
    val recommend: RecommendInfo? = null,

    @Json(name = "link_url")
    val linkUrl: String = "",

    @Json(name = "page_id")
    val pageId: Int = 0,

    @Json(name = "page_type")
    val pageType: String = "",

    @Json(name = "page_name")
    val pageName: String = "",

    val url: String = "",

    @Json(name = "next_url")
    val nextUrl: String = "",

    @Json(name = "product_list")
    val productList: List<ProductInfo> = emptyList(),

    @Json(name = "panel_list")
    val panelList: List<PanelInfo> = emptyList(),

    @Json(name = "ticker_list")
    val tickerList: List<TickerInfo> = emptyList(),

    @Json(name = "column_change_enabled")
    val columnChangeEnabled: Boolean = false,

    /** カートアイコンのアニメーション間隔 なければ0 */
    @Json(name = "bag_animation_interval")
    val bagAnimationInterval: Long = 0,

    @Json(name = "total_product_count")
    val totalProductCount: Int = 0,

    @Json(name = "last_updated_at")
    @NullToEmptyString
    val lastUpdatedAt: String = "",

    @Json(name = "background_color")
    val backgroundColor: String = "",

    @Json(name = "text_color")
    val textColor: String = "",

    @Json(name = "recommend_list")
    @Deprecated(message = "unused variable")
    val recommendList: List<RecommendInfo>? = null,

    @Json(name = "is_recommend_only")
    @Deprecated(message = "unused variable")
    val isRecommendOnly: Boolean? = null,

    /**
     * @deprecated 未使用です
     */
    @Deprecated(message = "unused variable")
    val banner: PanelInfo? = null,

    @Json(name = "use_origin")
    @Deprecated(message = "unused variable")
    val useOrigin: Boolean = false,

    /**
     * @deprecated 未使用です
     */
    @Deprecated(message = "unused variable")
    val announce: PanelInfo? = null,

    /** 直前に読み込んだ次ページURL（アプリ内で保持、APIには含まれない） */
    val preNextUrl: String = ""
) : Serializable
