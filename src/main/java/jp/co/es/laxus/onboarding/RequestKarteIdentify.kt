/*
 * Calls karteIdentify with only the client's default parameters and returns Retrofit's raw
 * response.
 */
package jp.co.es.laxus.onboarding

import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestKarteIdentify(): Response<Map<String, Any>> {
    val paramMap = client.getDefaultParameter()
    return service.karteIdentify(paramMap)
}
