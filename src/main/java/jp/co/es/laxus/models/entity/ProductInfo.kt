package jp.co.es.laxus.models.entity

import com.squareup.moshi.Json
import java.io.Serializable

/**
 * Missing JSON keys fall back to these defaults rather than null. Being Serializable, every
 * property type, including ColorParams in searchColor, must stay serializable too.
 */
data class ProductInfo(
    val material: String = "",
    // 0:not released 1:released
    @Json(name = "is_sale")
    val isSale: String = "",
    // 0 or positive number
    @Json(name = "favorite_cnt")
    val favoriteCnt: String = "",
    @Json(name = "product_id")
    val productId: String = "",
    @Json(name = "title_img")
    val titleImg: String = "",
    @Json(name = "img_url")
    val imgUrl: String = "",
    // it is image of product worn by model
    @Json(name = "coordinate_img")
    val coordinateImg: String = "",
    // S or M or L
    @Json(name = "size_type")
    val sizeType: String = "",
    @Json(name = "release_year")
    val releaseYear: String = "",
    @Json(name = "official_url")
    val officialUrl: String = "",
    @Json(name = "brand_name")
    val brandName: String = "",
    // 0:unfavorite 1:favorite
    @Json(name = "my_favorite")
    var myFavorite: String = "",
    // code to identify the product color
    @Json(name = "product_no")
    val productNo: String = "",
    @NullToEmptyString
    @Json(name = "product_name")
    val productName: String = "",
    @Json(name = "main_img")
    val mainImg: String = "",
    @Json(name = "transp_img")
    val transpImg: String = "",
    @Json(name = "category_id")
    val categoryId: String = "",
    @NullToEmptyString
    @Json(name = "category_name")
    val categoryName: String = "",
    @Json(name = "product_type_over")
    val productTypeOver: String = "",
    @Json(name = "status_img")
    val statusImg: String = "",
    // it is list of similar products
    @Json(name = "stack_img_url_list")
    val stackImgUrlList: List<String> = listOf(),
    // price
    val amount: String = "",
    val weight: String = "",
    @NullToEmptyString
    val series: String = "",

    @Json(name = "open_time")
    val openTime: String = "",
    @Json(name = "update_time")
    val updateTime: String = "",
    @Json(name = "thumbnail_img")
    val thumbnailImg: String = "",

    @Json(name = "my_having")
    val myHaving: String = "", //0: don't have, 1: have it
    @Json(name = "brand_kana")
    val brandKana: String = "",
    val color: String = "",
    @Json(name = "search_color")
    val searchColor: List<ColorParams> = listOf(),
    @Json(name = "message_top")
    val messageTop: String = "",
    @Json(name = "brand_id")
    val brandId: String = "",
    @Json(name = "release_year_disp_str")
    val releaseYearDisp: String = "",

    // return value of favorite api
    @Json(name = "is_sold_out")
    val isSoldOut: String = "",
    @Json(name = "common_comments")
    val commonComments: String = "",

    // favorite api event number
    @Json(name = "event_top_page")
    var eventTopPage: Int = 0,
    @Json(name = "event_favorite_page")
    var eventFavoritePage: Int = 0,
    @Json(name = "favorite_add_date")
    val favoriteAddDate: String = "",
    @Json(name = "is_rented")
    val isRented: Boolean = false,
    val evaluate: Float = 0f,
    val condition: String = "",

    @Json(name = "discount_amount")
    val discountAmount: String = "",
    @Json(name = "discount_rate")
    val discountRate: String = "",
    val isTimeSaleBanner: Boolean = false,
    // Type: 0 : item (specify the type of area where the item is called).
    // The type defined to control the layout (myhaving) on the "product detail" screen.
    val type: Int = 0
) : Serializable {

    // Derived from myFavorite with no field of its own, so it adds nothing to equals, copy or
    // serialized state. Empty or non-numeric text counts as 0, so "" and "abc" read as false, "1"
    // or "2" as true, and "-1" as false.
    var favorite: Boolean
        get() = (myFavorite.toIntOrNull() ?: 0) > 0
        set(value) {
            // Always writes the canonical "1" or "0", so setting true on a stored "2" leaves "1".
            // Because myFavorite is a constructor property, this changes equals and hashCode of
            // the instance.
            myFavorite = if (value) "1" else "0"
        }
}
