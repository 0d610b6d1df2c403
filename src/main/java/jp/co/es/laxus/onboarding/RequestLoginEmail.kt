/*
 * Forwards the caller's params unchanged to loginEmail, without adding the client's default
 * parameters.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestLoginEmail(
    params: Map<String, String>
): Response<LoginResponse> {
    return service.loginEmail(params)
}
