/*
 * Fetches similar-item recommendations for one product from the recommendation API and publishes
 * each fetch's outcome on a StateFlow. refreshAwsRecommendList sets Loading, runs the request on
 * the IO dispatcher and then always sets Success holding a Result, so a failed fetch shows up as
 * Success wrapping a failure.
 */
package jp.co.es.laxus.recommend

import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.request.RecommendSimilarDialogRequest
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * AWSレコメンドデータのリモートデータソース
 *
 * @property client APIクライアント
 * @property ioDispatcher 通信に使う Dispatcher
 **/
class AwsRecommendRemoteDataSource(
    private val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * This is a getter, so every access builds a new Retrofit service from the member-ID client.
     */
    private val service: AwsRecommendService
        get() = client.getClientWithMemberId().create(AwsRecommendService::class.java)

    private val _awsRecommendListResponse =
        MutableStateFlow<Async<Result<AwsRecommendListResponse>>>(Async.Uninitialized)

    /**
     * AWSレコメンドデータ。取得中は Loading、取得後は成否を Result に包んだ Success になる。
     */
    val awsRecommendListResponse: StateFlow<Async<Result<AwsRecommendListResponse>>>
        get() = _awsRecommendListResponse

    /**
     * AWSレコメンドデータを取得する
     *
     * @param productInfo レコメンド取得対象の製品情報
     */
    suspend fun refreshAwsRecommendList(productInfo: ProductInfo) {
        _awsRecommendListResponse.value = Async.Loading
        // Because the request is built inside runCatching, a failure of getMemberId is caught and
        // reported like a failed call.
        val result = withContext(ioDispatcher) {
            runCatching {
                val request = RecommendSimilarDialogRequest(
                    secret = "",
                    userId = client.getMemberId(),
                    itemId = productInfo.productId
                )
                client.post { service.getRecommendList(request) }
            }.onFailure {
                DbgLog.e(TAG, "refreshAwsRecommendList Failed", it)
                FirebaseUtils.recordException(it)
            }
        }
        // Runs after withContext returns, back on the caller's dispatcher, whether the fetch
        // succeeded or not.
        _awsRecommendListResponse.value = Async.Success(result)
    }

    interface AwsRecommendService {
        /**
         * The path is relative to the client's base URL, and the request object is sent as the
         * POST body.
         */
        @POST("v1/recommend/similar")
        suspend fun getRecommendList(
            @Body requestParams: RecommendSimilarDialogRequest
        ): Response<AwsRecommendListResponse>
    }

    companion object {
        private val TAG = AwsRecommendRemoteDataSource::class.java.simpleName
    }
}
