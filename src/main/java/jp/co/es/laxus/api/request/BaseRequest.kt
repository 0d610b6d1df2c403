/*
 * Carries just a member ID, exposed as a public read-only property.
 */
package jp.co.es.laxus.api.request

data class BaseRequest (
    val member_id: String
)
