/*
 * Forwards the caller's params unchanged to getPush and returns the PanelInfo response.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.models.entity.PanelInfo
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestPush(
    params: Map<String, String>
): Response<PanelInfo> {
    return service.getPush(params)
}
