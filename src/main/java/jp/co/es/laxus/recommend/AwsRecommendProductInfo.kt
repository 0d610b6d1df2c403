package jp.co.es.laxus.recommend

import com.squareup.moshi.Json

/**
 * AWSレコメンド結果向け製品情報データクラス
 *
 * @property productId プロダクトID
 * @property brandId ブランドID
 * @property categoryId カテゴリID
 * @property series シリーズ
 * @property productName 商品名
 * @property color カラー
 * @property mainImg メインイメージURL
 * @property thumbnailImg サムネイルイメージURL
 * @property brandName ブランド名
 * @property myFavorite お気に入り状態
 */
data class AwsRecommendProductInfo(
    /**
     * プロダクトID
     */
    @Json(name = "product_id")
    val productId: Int = 0,

    /**
     * ブランドID
     */
    @Json(name = "brand_id")
    val brandId: Int = 0,

    /**
     * カテゴリID
     */
    @Json(name = "category_id")
    val categoryId: Int = 0,

    /**
     * シリーズ
     */
    @Json(name = "series")
    val series: String = "",

    /**
     * 商品名
     */
    @Json(name = "product_name")
    val productName: String = "",

    /**
     * カラー
     */
    @Json(name = "color")
    val color: String = "",

    /**
     * メインイメージURL
     */
    @Json(name = "main_img")
    var mainImg: String = "",

    /**
     * サムネイルイメージURL
     */
    @Json(name = "thumbnail_img")
    val thumbnailImg: String = "",

    /**
     * ブランド名
     */
    @Json(name = "brand_name")
    val brandName: String = "",

    /**
     * お気に入り状態
     */
    @Json(name = "my_favorite")
    var myFavorite: Int = 0,
)
