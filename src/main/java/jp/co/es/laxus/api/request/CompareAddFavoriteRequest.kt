/*
 * Wraps a list of favorite entries in one request, empty unless one is passed in.
 */
package jp.co.es.laxus.api.request

import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo

data class CompareAddFavoriteRequest(
        private val favorites: List<CompareAddFavoriteInfo> = listOf()
)
