/*
 * Serializable record of one favorite, tying a product and member to a favorite category.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

/**
 * The nullable strings have no defaults, so every constructor call must pass them.
 */
data class FavoriteItem(
    val category: Int = 0,
    val category_name: String?,
    val column_count: Int = 0,
    val favorite_category_id: Int = 0,
    val favorite_id: Int = 0,
    val img_url_list: String?,
    val label_img_url: String?,
    val label_name: String?,
    val link_url: String?,
    val member_id: String?,
    val product_id: String?,
    val regist_time: String?
) :Serializable{
}
