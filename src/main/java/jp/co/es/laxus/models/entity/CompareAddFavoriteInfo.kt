/*
 * Pairs member and product IDs with optional URLs; the column count defaults to 2 and the favorite
 * category to 0.
 */
package jp.co.es.laxus.models.entity

data class CompareAddFavoriteInfo(
    val member_id: String,
    val product_id: String,
    val link_url: String? = null,
    val column_count: Int = 2,
    val status_img_url: String? = null,
    val favorite_category_id: Int = 0
)
