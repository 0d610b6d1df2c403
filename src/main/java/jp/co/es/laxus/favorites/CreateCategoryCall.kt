/*
 * Posts a create-category request through the favorites service and, unlike
 * addOrMoveFavoriteResult, catches nothing, so exceptions reach the caller.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.FavoritesCreateCategoryRequest
import jp.co.es.laxus.api.response.FavoritesCreateResponse
import retrofit2.Response

internal suspend fun createCategoryCall(
    source: FavoriteRemoteDataSource,
    request: FavoritesCreateCategoryRequest,
): Response<FavoritesCreateResponse> = source.service.createCategory(request)
