/*
 * Sends a delete-products request through the favorites service; the caller reads the status and
 * body from the returned Response.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.FavoritesDeleteProductsRequest
import jp.co.es.laxus.api.response.FavoritesDeleteProductsResponse
import retrofit2.Response

internal suspend fun deleteProductsCall(
    source: FavoriteRemoteDataSource,
    request: FavoritesDeleteProductsRequest,
): Response<FavoritesDeleteProductsResponse> = source.service.deleteProducts(request)
