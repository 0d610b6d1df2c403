/*
 * Fetches the favorites product list by passing the parameter map unchanged to the service,
 * returning its Response.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.response.ProductListResponse
import retrofit2.Response

internal suspend fun fetchProductsCall(
    source: FavoriteRemoteDataSource,
    params: Map<String, String>,
): Response<ProductListResponse> =
    source.service.getProductListFavorite(params)
