/*
 * Pairs a member ID with a list of integer favorite category IDs.
 */
package jp.co.es.laxus.api.request

data class FavoritesDeleteCategoriesRequest (
        private val member_id : String,
        private val favorite_category_id_list: List<Int>
)
