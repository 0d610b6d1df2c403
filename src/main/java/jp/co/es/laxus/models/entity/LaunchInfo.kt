package jp.co.es.laxus.models.entity

import java.io.Serializable

/**
 * 起動情報
 *
 */
data class LaunchInfo(
        val startLink: String = "",      // 起動リンク
        val pushInfo: PanelInfo  =  PanelInfo()
) : Serializable
