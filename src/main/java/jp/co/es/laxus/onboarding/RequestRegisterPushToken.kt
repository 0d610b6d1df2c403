/*
 * Forwards params to registerPushToken; the Void response carries only status and headers, no
 * body.
 */
package jp.co.es.laxus.onboarding

import retrofit2.Response

internal suspend fun LoginRemoteDataSource.requestRegisterPushToken(
    params: Map<String, String>
): Response<Void> {
    return service.registerPushToken(params)
}
