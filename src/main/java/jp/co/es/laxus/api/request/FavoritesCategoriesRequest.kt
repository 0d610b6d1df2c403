/*
 * Pairs a member ID with one product ID, which is kept as a string here.
 */
package jp.co.es.laxus.api.request

data class FavoritesCategoriesRequest (
        private val member_id : String,
        private val product_id : String
)
