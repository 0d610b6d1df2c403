/*
 * Serializable data class wrapping one ticker text, empty by default.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class TickerInfo(
        val text: String = ""
) : Serializable
