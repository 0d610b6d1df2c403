/*
 * Request payload holding secret, user id and item id as private mutable fields.
 */
package jp.co.es.laxus.api.request

data class RecommendSimilarDialogRequest(
        private var secret: String,
        private var userId: String,
        private var itemId: String
)
