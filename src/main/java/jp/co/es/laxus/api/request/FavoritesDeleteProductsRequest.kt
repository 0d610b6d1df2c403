/*
 * Pairs a member ID with a list of integer favorite product IDs.
 */
package jp.co.es.laxus.api.request

data class FavoritesDeleteProductsRequest(
        private var member_id: String,
        private var favorite_product_id_list : List<Int>
)
