/*
 * Holds a privacy policy version, an integer popup flag and its url.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class PrivacyPolicyInfo(
    val version: Int = 0,
    val is_show_popup: Int = 0,
    val url: String = ""
):Serializable
