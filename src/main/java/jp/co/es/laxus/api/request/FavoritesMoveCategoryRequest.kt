/*
 * Combines a member ID, one favorite category ID and a list of favorite product IDs.
 */
package jp.co.es.laxus.api.request

data class FavoritesMoveCategoryRequest(
        private var member_id: String,
        private var favorite_category_id : Int,
        private var favorite_product_id_list : List<Int>
)
