/*
 * Holds a server status flag and message, read from JSON keys matching the property names.
 */
package jp.co.es.laxus.api.response

data class ServerStatusResponse(
    val status: Boolean = false,
    val message: String = ""
)
