/*
 * Fetches launch-time data from the server over Retrofit: a maintenance status check and the
 * latest app version. Each suspend call runs its request on ioDispatcher inside runCatching, so
 * exceptions come back as a failed Result rather than being thrown. Failures are logged and
 * recorded to Firebase before the same Result is returned. The status check builds its service
 * against a separate host, while the version lookup sends the client's default parameters as form
 * fields.
 */
package jp.co.es.laxus.launch

import android.content.Context
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.response.ServerStatusResponse
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

class LaunchRemoteDataSource internal constructor(
        private val context: Context,
        internal val client: RetrofitClient,
        val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Creates a new service proxy on every call rather than caching one.
     */
    internal fun getService() :LaunchRemoteService {
        return client.getClientWithMemberId().create(LaunchRemoteService::class.java)
    }

    /**
     * メンテナンス確認専用のAPIを生成します。
     */
    internal fun getStatusCheckService(): LaunchRemoteService {
        // The base URL comes from AppConfig.host with a separate status host, so this service does
        // not share getService's host.
        return client.getClientWithMemberId(jp.co.es.laxus.resources.AppConfig.host("https://status.example/")).create(LaunchRemoteService::class.java)
    }

    suspend fun checkServerStatus(): Result<ServerStatusResponse> {
        val result = withContext(ioDispatcher) {
            runCatching {
                client.post {
                    getStatusCheckService().checkServerStatus()
                }
            }
        }
        // fold is used only for its failure side effects; the success branch does nothing.
        result.fold(
            onSuccess = { },
            onFailure = {
                DbgLog.e(TAG, "notice/maintenance Failed", it)
                FirebaseUtils.recordException(it)
            }
        )
        return result
    }

    suspend fun getLatestVersion(): Result<String> {
        val result = withContext(ioDispatcher) {
            runCatching {
                val response = client.post {
                    getService().getLatestVersion(client.getDefaultParameter())
                }
                // A missing "version" entry throws inside runCatching, so the caller gets a failed
                // Result instead of a null.
                return@runCatching response["version"] ?: throw RuntimeException("response is null")
            }
        }
        result.fold(
                onSuccess = { },
                onFailure = {
                    DbgLog.e(TAG, "getLatestVersion Failed", it)
                    FirebaseUtils.recordException(it)
                }
        )
        return result
    }

    companion object {
        private val TAG = LaunchRemoteDataSource::class.java.simpleName
    }

    interface LaunchRemoteService {

        /**
         * Retrofit requires FormUrlEncoded for FieldMap; each map entry becomes one form field.
         */
        @FormUrlEncoded
        @POST("common_api/get_latest_version")
        suspend fun getLatestVersion(
                @FieldMap requestParams: Map<String, String>
        ): Response<Map<String, String>>

        @GET("notice/maintenance")
        suspend fun checkServerStatus() : Response<ServerStatusResponse>

    }
}
