/*
 * Pairs a member ID with a list of integer product IDs in one request.
 */
package jp.co.es.laxus.api.request

data class AvailableBagsIncludedRequest(
        private var member_id: String,
        private var products: List<Int>
)
