/*
 * Extension functions on FavoriteRemoteDataSource that pass favorites requests straight to its
 * service and return the raw Retrofit Response without checking its status, so callers must handle
 * HTTP errors. The like/dislike call chooses one of two endpoints by a flag.
 */
package jp.co.es.laxus.favorites

import jp.co.es.laxus.api.request.FavoritesMoveCategoryRequest
import jp.co.es.laxus.api.response.BaseResponse
import jp.co.es.laxus.api.response.ProductListResponse
import retrofit2.Response

internal suspend fun FavoriteRemoteDataSource.fetchProductListSwipeProductCard(): Response<ProductListResponse> {
    // Sends only the client's default parameters, with nothing specific to the caller.
    return service.getProductListSwipeProductCard(client.getDefaultParameter())
}

internal suspend fun FavoriteRemoteDataSource.fetchMoveCategory(
    favoritesMoveCategoryRequest: FavoritesMoveCategoryRequest
): Response<BaseResponse> {
    return service.moveCategory(favoritesMoveCategoryRequest)
}

internal suspend fun FavoriteRemoteDataSource.fetchPostProductLikeOrDisLike(
    isLiked: Boolean,
    requestParameter: Map<String, String>
): Response<Map<String, Any>> {
    // Both branches send the same parameter map; only the endpoint differs.
    return if (isLiked) {
        service.postProductLike(requestParameter)
    } else {
        service.postProductDislike(requestParameter)
    }
}
