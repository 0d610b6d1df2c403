/*
 * Wraps the home screen's server calls: Retrofit requests for the page list, panel and product
 * lists, app links, time-sale items and privacy approval, each run on the IO dispatcher and caught
 * with runCatching so failures come back as a failed Result after being logged and recorded. The
 * page list is the only call published through a StateFlow; refreshPageList sets it to Loading and
 * then to the fetched outcome, while the other calls return their Result directly to the caller.
 * The page-list and product-list requests carry the current home filter, added to the default
 * parameters.
 */
package jp.co.es.laxus.home

import android.app.Application
import android.content.Context

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.request.TimeSaleRequest
import jp.co.es.laxus.api.response.PageListResponse
import jp.co.es.laxus.api.response.PanelListResponse
import jp.co.es.laxus.api.response.PrivacyPolicyResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.api.response.TimeSaleListResponse
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

class MainPagerRemoteDataSource(
    private val context: Context,
    private val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private val TAG = MainPagerRemoteDataSource::class.java.simpleName

        /**
         * Limits only fetchPageList; the other calls have no timeout here.
         */
        private const val timeout_msec: Long = 10_000L
    }

    interface MainPagerRemoteService {
        @POST("product_api/get_page_list")
        @FormUrlEncoded
        suspend fun getPageList(
            @FieldMap requestParams: Map<String, String>,
        ): Response<PageListResponse>

        @POST
        @FormUrlEncoded
        suspend fun getPanelList(
            @Url url: String,
            @FieldMap requestParams: Map<String, String>,
        ): Response<PanelListResponse>

        @POST
        @FormUrlEncoded
        suspend fun getProductList(
            @Url url: String,
            @FieldMap requestParams: Map<String, String>,
        ): Response<ProductListResponse>

        @POST("product_api/get_app_link")
        @FormUrlEncoded
        suspend fun getAppLink(
            @FieldMap requestParams: Map<String, String>,
        ): Response<PanelInfo>

        /**
         * Unlike the other endpoints, this one is not form-encoded: the request object is sent as
         * the body.
         */
        @POST("product_api/time_recommends")
        suspend fun getTimeSaleList(
            @Body request: TimeSaleRequest
        ): Response<TimeSaleListResponse>

        // プライバシーポリシーの更新
        @POST("v1/terms/privacy_approval")
        @FormUrlEncoded
        suspend fun updatePrivacyApproval(
            @FieldMap requestParams: Map<String, String>
        ): Response<PrivacyPolicyResponse>
    }

    /**
     * A getter, so every access builds a new service from the client's current member-ID client
     * instead of caching one.
     */
    internal val service: MainPagerRemoteService
        get() = client.getClientWithMemberId().create(MainPagerRemoteService::class.java)

    /**
     * Starts as Uninitialized and changes only in refreshPageList; consumers read it through the
     * read-only pageListResponse.
     */
    private val _pageListResponse = MutableStateFlow<Async<Result<PageListResponse>>>(Async.Uninitialized)
    val pageListResponse: StateFlow<Async<Result<PageListResponse>>> = _pageListResponse

    private suspend fun fetchPageList(): Async<Result<PageListResponse>> {
        DbgLog.d(TAG, "fetchPageList start")

        // Stays Failure unless a successful call inside the timeout replaces it.
        var res: Async<Result<PageListResponse>> = Async.Failure

        // Evaluates to null when 10 s pass and to false when the request fails, so either case
        // reaches the check below and yields Failure.
        val checked = withTimeoutOrNull(timeout_msec) {
            val result = withContext(ioDispatcher) {
                runCatching {
                    client.post {
                        // The filter parameters are added after the defaults, so they replace any
                        // default entry with the same key.
                        service.getPageList(client.getDefaultParameter().apply { putAll(homeFilterParameters()) })
                    }
                }.onFailure { e ->
                    DbgLog.e(TAG, "fetchPageList Failed e = $e")
                    FirebaseUtils.recordException(e)
                }
            }
            if (result.isSuccess) {
                DbgLog.d(TAG, "fetchPageList isSuccess")
                // The Success wraps the whole Result, so readers unwrap it with getOrNull or
                // similar.
                res = Async.Success(result)
            }
            result.isSuccess
        }

        if (checked != true) {
            DbgLog.e(TAG, "fetchPageList Async.Failure")
            res = Async.Failure
        }

        return res
    }

    /** ホームの絞り込み条件を検索と同じ名前で (ページ一覧と商品一覧に付ける) */
    private fun homeFilterParameters(): Map<String, String> {
        // Reads the home filter repository through the application context on every call, so each
        // request uses the filter as it stands at that moment.
        val filter = HomeFilterRepositoryModule.getHomeFilterRepository(context.applicationContext as Application)
        return SearchInfo(searchCategory = filter.homeCategoryIds, searchBrand = filter.homeBrandIds,
            searchReserve = if (filter.homeAvailableState) "1" else "").apply {
            // Uses homeSortOrderIndex as a position in the sort-pattern integer array; an index
            // past its end throws here.
            searchPattern = context.resources.getIntArray(R.array.search_sort_pattern_values)[filter.homeSortOrderIndex].toString()
        }.getSearchParameters()
    }

    /**
     * Sends only the default parameters, without the home filter.
     */
    private suspend fun fetchPanelList(
        url: String
    ) =
        withContext(ioDispatcher) {
            runCatching {
                client.post {
                    service.getPanelList(
                        url,
                        client.getDefaultParameter()
                    )
                }
            }
        }.onFailure { e ->
            DbgLog.e(TAG, "fetchPanelList Failed", e)
            FirebaseUtils.recordException(e)
        }


    private suspend fun fetchProductList(
        url: String,
        offset: Int,
        limit: Int,
        columnCount: Int
    ) =
        withContext(ioDispatcher) {
            runCatching {
                client.post {
                    // Paging fields go in first and the filter last, so a filter key with the same
                    // name would replace them.
                    val pram = client.getDefaultParameter().apply {
                        put("offset", offset.toString())
                        put("limit", limit.toString())
                        put("column_count", columnCount.toString())
                        putAll(homeFilterParameters())
                    }

                    service.getProductList(url, pram)
                }
            }
        }.onFailure {
            DbgLog.e(TAG, "fetchProductList Failed", it)
            FirebaseUtils.recordException(it)
        }

    /**
     * Posts the link URL to the app-link endpoint and returns the resulting PanelInfo as a Result.
     */
    suspend fun getAppLink(
        linkUrl: String
    ) =
        withContext(ioDispatcher) {
            runCatching {
                client.post {
                    val pram = client.getDefaultParameter().apply {
                        put("link_url", linkUrl)
                    }

                    service.getAppLink(pram)
                }
            }
        }.onFailure {
            DbgLog.e(TAG, "getAppLink Failed", it)
            FirebaseUtils.recordException(it)
        }

    suspend fun getPanelList(
        url: String
    ): Result<PanelListResponse> {
        return fetchPanelList(url)
    }

    suspend fun getProductList(
        url: String
    ): Result<ProductListResponse> {
        // Always sends offset -1, limit -1 and two columns.
        return fetchProductList(url, -1, -1, 2)
    }

    /**
     * type goes into the request's category field; the member ID is read when the call runs.
     */
    suspend fun getTimeSaleList(type: Int = 0) : Result<TimeSaleListResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                client.post {
                    val request = TimeSaleRequest(
                        member_id = MemberInfoUtil.getMemberInfo().memberId,
                        category = type
                    )
                    service.getTimeSaleList(request)
                }
            }.onFailure {
                DbgLog.e(TAG, "getTimeSaleList Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
    }

    suspend fun refreshPageList() {
        DbgLog.d(TAG, "refreshPageList")
        // Setting Loading first lets collectors show progress before the fetch suspends; the
        // following assignment replaces it with Success or Failure.
        _pageListResponse.value = Async.Loading
        _pageListResponse.value = fetchPageList()
    }

    // プライバシーポりしーの更新
    suspend fun updatePrivacyApproval(
        member_id: String,
        is_approval: Int,
        p_version: Int?
    ): Result<PrivacyPolicyResponse> {
        // Only a placeholder: every pass of the loop either returns or overwrites it, so it is
        // never returned.
        var _result = Result.failure<PrivacyPolicyResponse>(Throwable())
        var i = 0
        // Runs for i = 0, 1, 2, so there are at most three attempts, one straight after another
        // with no delay.
        while (i <= 2) {
            val result = withContext(ioDispatcher) {
                runCatching {
                    DbgLog.d(TAG, "okhttp updatePrivacyApproval post")

                    client.post {
                        val pram = client.getDefaultParameter().apply {
                            put("member_id", member_id)
                            put("is_approval", is_approval.toString())
                            // A null p_version becomes the string "null" through toString().
                            put("p_version", p_version.toString())
                        }
                        service.updatePrivacyApproval(pram)
                    }
                }
            }
            result
                .onSuccess {
                    // Non-local return from the inline onSuccess, so the first success ends the
                    // retries at once.
                    return result
                }
                .onFailure { e ->
                    DbgLog.e(TAG, "okhttp updatePrivacyApproval Faild")
                    DbgLog.e(TAG, e.toString())
                    FirebaseUtils.recordException(e)
                    // Keeps only the latest failure, which is returned if all three attempts fail.
                    _result = result
                }
            i++
        }
        return _result
    }
}
