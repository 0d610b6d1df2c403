/*
 * Requests member data by passing the string map straight to service.getMember.
 */
package jp.co.es.laxus.onboarding

internal suspend fun LoginRemoteDataSource.memberCall(
    postData: Map<String, String>
) = service.getMember(postData)
