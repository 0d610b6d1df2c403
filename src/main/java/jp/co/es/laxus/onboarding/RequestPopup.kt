/*
 * Fetches popup info for popupKey, sending the key with the client's default parameters instead of
 * caller params.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.models.entity.PopupInfo
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestPopup(
    popupKey: String
): Response<PopupInfo> {
    val paramMap = client.getDefaultParameter()
    return service.getPopup(popupKey, paramMap)
}
