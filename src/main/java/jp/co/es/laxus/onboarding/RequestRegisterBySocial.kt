/*
 * Forwards params unchanged to registerBySocial; unlike requestPopup, it merges in no client
 * default parameters.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestRegisterBySocial(
    params: Map<String, String>
): Response<LoginResponse> {
    return service.registerBySocial(params)
}
