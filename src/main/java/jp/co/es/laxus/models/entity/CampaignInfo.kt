/*
 * Serializable campaign message with a link URL. Both default to empty strings.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

class CampaignInfo(
    val message: String = "",
    val link_url: String = ""
) : Serializable
