/*
 * Carries a single integer id from a privacy policy reply, defaulting to zero.
 */
package jp.co.es.laxus.api.response

data class PrivacyPolicyResponse(
    val id: Int = 0
)
