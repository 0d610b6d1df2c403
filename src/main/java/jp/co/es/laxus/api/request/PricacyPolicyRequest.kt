/*
 * Request payload holding a member id, an integer approval flag and an optional nullable version.
 */
package jp.co.es.laxus.api.request

data class PricacyPolicyRequest(
                        private val member_id: String,
                        private val is_approval: Int,
                        private val p_version: Int?)
