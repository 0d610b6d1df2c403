/*
 * Fetches search parameters from a remote endpoint on the injected IO dispatcher and returns them
 * as a Result. Any exception thrown while posting becomes a failure Result, logged and recorded
 * first.
 */
package jp.co.es.laxus.home

import android.content.Context
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

// 詳細検索条件（search_params）をリモート API から取得するデータソース。
// [ioDispatcher] は省略時 Dispatchers.IO。

class HomeFilterRemoteDataSource(
    private val context: Context,
    private val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * A getter, so each access builds a new service from the member-ID client instead of reusing a
     * cached one.
     */
    private val service: SearchRemoteService
        get() = client.getClientWithMemberId().create(SearchRemoteService::class.java)

    /**
     * 詳細検索条件をサーバーから取得する。
     * 成功時は [Result.getOrNull] で [SearchParamsResponse] を返す。
     * 失敗時は例外をログ出力・記録したうえで [Result.failure] に包んで返す。
     */
    suspend fun fetchSearchParams(): Result<SearchParamsResponse> = withContext(ioDispatcher) {
        runCatching {
            // The request body is the client's default parameter map, and whatever client.post
            // yields becomes the success value.
            client.post { service.getSearchParams(client.getDefaultParameter()) }
        }.onFailure {
            // onFailure only observes, so the caller receives the same failure Result.
            DbgLog.e(TAG, "fetchSearchParams Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    interface SearchRemoteService {
        @POST("v1/search/get_search_params")
        suspend fun getSearchParams(@Body request: Map<String, String>): Response<SearchParamsResponse>
    }

    companion object {
        private val TAG: String = HomeFilterRemoteDataSource::class.java.simpleName
    }
}
