package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.CompareAddFavoriteRequest
import jp.co.es.laxus.api.response.CompareAddFavoriteResponse
import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo

/**
 * Any exception from building the request or the post, including cancellation, becomes a failed
 * Result.
 */
internal suspend fun addOrMoveFavoriteResult(
    source: FavoriteRemoteDataSource,
    products: List<CompareAddFavoriteInfo>,
): Result<CompareAddFavoriteResponse> = runCatching {
    val request = CompareAddFavoriteRequest(products)
    source.client.post { source.service.addOrMoveFavorite(request) }
}
