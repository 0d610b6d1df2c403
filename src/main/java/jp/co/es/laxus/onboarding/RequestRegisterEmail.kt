/*
 * Forwards params unchanged to registerEmail and returns the LoginResponse wrapped in Retrofit's
 * Response.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestRegisterEmail(
    params: Map<String, String>
): Response<LoginResponse> {
    return service.registerEmail(params)
}
