/*
 * Passes recommendation refresh requests to the remote data source and re-exposes that source's
 * StateFlow, so callers collect recommendListResponse rather than a return value. After each
 * refresh it reads whatever value the flow holds once the suspend call returns, and only logs the
 * outcome.
 */
package jp.co.es.laxus.recommend

import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.flow.StateFlow

/**
 * AWSレコメンドデータリポジトリ
 *
 * @property remoteDataSource AWSレコメンドデータのデータソース
 **/
class AwsRecommendRepository(
    private val remoteDataSource: AwsRecommendRemoteDataSource,
) {
    /**
     * AWSレコメンドデータ
     */
    val recommendListResponse: StateFlow<Async<Result<AwsRecommendListResponse>>> =
        remoteDataSource.awsRecommendListResponse

    /**
     * AWSレコメンドデータを取得する
     *
     * @param productInfo レコメンド取得対象の製品情報
     */
    suspend fun refreshAwsRecommendList(productInfo: ProductInfo) {
        remoteDataSource.refreshAwsRecommendList(productInfo)
        // Only Async.Success is inspected; every other state falls through to the empty branch and
        // logs nothing.
        recommendListResponse.value.let { awsRecommendListResponse ->
            when (awsRecommendListResponse) {
                is Async.Success -> {
                    awsRecommendListResponse.data.let { result ->
                        if (result.isSuccess) {
                            // A successful Result carrying null is still logged as a failure.
                            result.getOrNull()?.let {
                                DbgLog.d(TAG, "refreshAwsRecommendList onSuccess")
                            } ?: DbgLog.e(TAG, "refreshAwsRecommendList onFailure")
                        } else {
                            DbgLog.e(TAG, "refreshAwsRecommendList onFailure")
                        }
                    }
                }
                else -> { }
            }
        }
    }

    companion object {
        private val TAG = AwsRecommendRepository::class.java.simpleName
    }
}
