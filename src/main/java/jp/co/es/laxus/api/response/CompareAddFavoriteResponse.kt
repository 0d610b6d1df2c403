/*
 * Response holding a boolean status that defaults to false, with no Moshi name mapping.
 */
package jp.co.es.laxus.api.response

data class CompareAddFavoriteResponse(
        val status: Boolean = false
)
