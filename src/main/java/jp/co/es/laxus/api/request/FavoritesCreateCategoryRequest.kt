/*
 * Pairs a member ID with the name for a favorites category.
 */
package jp.co.es.laxus.api.request

data class FavoritesCreateCategoryRequest(
        private val member_id : String,
        private val category_name: String
)
