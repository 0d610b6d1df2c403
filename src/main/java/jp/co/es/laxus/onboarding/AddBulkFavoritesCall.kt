/*
 * Forwards a bulk-favorites request body unchanged to the service's addBulkFavorites method.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.request.AddBulkFavoritesRequest

internal suspend fun LoginRemoteDataSource.addBulkFavoritesCall(
    postData: AddBulkFavoritesRequest
) = service.addBulkFavorites(postData)
