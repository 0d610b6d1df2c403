/*
 * Routes coordinate and question operations to the remote data source and photo loading to the
 * local data source. Every function is a suspend pass-through with no caching, mapping or retry of
 * its own. Callers therefore see the same return type and failures as the underlying source. Only
 * the app-wide module constructs this class, so the one instance is shared across all screens.
 */
package jp.co.es.laxus.coordinates

import android.content.Context

import jp.co.es.laxus.api.request.PostCoordinateRequest
import jp.co.es.laxus.models.entity.QuestionAnswerData

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoordRepository(
    private val context: Context,
    private val remoteDataSource: CoordRemoteDataSource,
    private val localDataSource: CoordLocalDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    companion object {
        private val TAG: String = CoordRepository::class.java.simpleName
    }

    /**
     * Returns the remote source's result unchanged, so any error or response shape comes straight
     * from CoordRemoteDataSource.
     */
    suspend fun postCoordinate(request: PostCoordinateRequest) = remoteDataSource.postCoordinate(request)

    // item
    suspend fun loadPhotos() = localDataSource.loadPhotos()

    // coordinate
    suspend fun getProductListRentalHistory() = remoteDataSource.getProductListRentalHistory()

    suspend fun getCoordinatesCardList() = remoteDataSource.getCoordinatesCardList()

    suspend fun postCoordinatesLikeOrDisLike(like: Boolean, photoId: String) =
        remoteDataSource.postCoordinatesLikeOrDisLike(like, photoId)

    // 質問文取得
    suspend fun getQuestionList() =
        remoteDataSource.getQuestionList()

    // 質問回答を送信して質問文を取得
    suspend fun updateQuestionList(answerList: List<QuestionAnswerData>) =
        remoteDataSource.updateQuestionList(answerList)
}
