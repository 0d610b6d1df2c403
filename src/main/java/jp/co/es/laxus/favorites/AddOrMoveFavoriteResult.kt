package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.CompareAddFavoriteRequest
import jp.co.es.laxus.api.response.CompareAddFavoriteResponse
import jp.co.es.laxus.models.entity.CompareAddFavoriteInfo
import kotlin.coroutines.cancellation.CancellationException

/**
 * Any exception from building the request or the post, except cancellation, becomes a failed
 * Result.
 */
internal suspend fun addOrMoveFavoriteResult(
    source: FavoriteRemoteDataSource,
    products: List<CompareAddFavoriteInfo>,
): Result<CompareAddFavoriteResponse> = runCatching {
    val request = CompareAddFavoriteRequest(products)
    source.client.post { source.service.addOrMoveFavorite(request) }
}.onFailure { if (it is CancellationException) throw it }
