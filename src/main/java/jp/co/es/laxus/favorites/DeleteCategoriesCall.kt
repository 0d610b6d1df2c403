/*
 * Sends a delete-categories request through the favorites service and returns the Response
 * unchanged, with a base response body type.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.FavoritesDeleteCategoriesRequest
import jp.co.es.laxus.api.response.BaseResponse
import retrofit2.Response

internal suspend fun deleteCategoriesCall(
    source: FavoriteRemoteDataSource,
    request: FavoritesDeleteCategoriesRequest,
): Response<BaseResponse> = source.service.deleteCategories(request)
