/*
 * Request payload pairing a member id with an integer category.
 */
package jp.co.es.laxus.api.request

data class TimeSaleRequest (val member_id: String, val category: Int)
