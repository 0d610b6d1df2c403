/*
 * Extension that forwards the query map to the data source's service updateLineLogin call and
 * returns its Retrofit response unchanged.
 */
package jp.co.es.laxus.onboarding

import jp.co.es.laxus.api.response.LoginResponse
import retrofit2.Response

suspend fun LoginRemoteDataSource.updateLineLoginRequest(query: Map<String, String>): Response<LoginResponse> =
    service.updateLineLogin(query)
