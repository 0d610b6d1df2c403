/*
 * Sends the given string map unchanged to the service's forgetPassword method.
 */
package jp.co.es.laxus.onboarding

internal suspend fun LoginRemoteDataSource.forgetPasswordCall(
    postData: Map<String, String>
) = service.forgetPassword(postData)
