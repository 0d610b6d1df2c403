/*
 * Asks the favorites service for categories with the given request object and returns the Response
 * without unwrapping it.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.FavoritesCategoriesRequest
import jp.co.es.laxus.api.response.FavoritesCategoriesResponse
import retrofit2.Response

internal suspend fun fetchCategoriesCall(
    source: FavoriteRemoteDataSource,
    request: FavoritesCategoriesRequest,
): Response<FavoritesCategoriesResponse> = source.service.getCategories(request)
