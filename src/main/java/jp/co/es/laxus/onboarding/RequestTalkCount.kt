/*
 * Requests the talk count map using only the client's default parameters and returns the raw
 * response.
 */
package jp.co.es.laxus.onboarding

import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestTalkCount(): Response<Map<String, Int>> {
    val paramMap = client.getDefaultParameter()
    return service.getTalkCount(paramMap)
}
