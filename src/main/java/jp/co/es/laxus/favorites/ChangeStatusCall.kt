/*
 * Forwards the parameter map to the favorites service's status-change call and returns its raw
 * Response.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import retrofit2.Response

internal suspend fun changeStatusCall(
    source: FavoriteRemoteDataSource,
    params: Map<String, String>,
): Response<FavoriteChangeStatusResponse> =
    source.service.changeStatus(params)
