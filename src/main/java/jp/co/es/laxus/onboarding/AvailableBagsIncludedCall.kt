/*
 * Forwards an available-bags-included request body unchanged to the service's
 * getAvailableBagsIncluded method.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.request.AvailableBagsIncludedRequest

internal suspend fun LoginRemoteDataSource.availableBagsIncludedCall(
    postData: AvailableBagsIncludedRequest
) = service.getAvailableBagsIncluded(postData)
