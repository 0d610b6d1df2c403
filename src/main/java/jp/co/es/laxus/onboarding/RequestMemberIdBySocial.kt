/*
 * Forwards params unchanged to getMemberIdBySocial; HTTP error statuses arrive in the Response,
 * not as exceptions.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse
import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestMemberIdBySocial(
    params: Map<String, String>
): Response<LoginResponse> {
    return service.getMemberIdBySocial(params)
}
