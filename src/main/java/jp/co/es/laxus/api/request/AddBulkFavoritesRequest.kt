/*
 * Groups a member ID, link URL, favorite category ID and product IDs into one request.
 */
package jp.co.es.laxus.api.request

data class AddBulkFavoritesRequest (
        private var member_id: String,
        private var link_url: String,
        private var favorite_category_id: Int,
        private var products: List<Int>

)
