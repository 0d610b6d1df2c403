/*
 * Serializable data class for social sharing: URLs, brand and product names, hash tag and message,
 * with toString printing each field as space-separated name=value pairs.
 */
package jp.co.es.laxus.models.entity

import java.io.Serializable

data class SnsShareInfo(
        val staticUrl: String = "",
        val imageUrl: String = "",
        val brandName: String = "",
        val productName: String = "",
        val hashTag: String = "",
        val message: String = ""
) : Serializable {
    override fun toString(): String =
            "staticUrl=$staticUrl imageUrl=$imageUrl brandName=$brandName productName=$productName hashTag=$hashTag message=$message"
}
