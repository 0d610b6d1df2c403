/*
 * Wraps the app's coordinate, product rental history and questionnaire HTTP endpoints behind
 * suspend functions that return Result values. Each public method switches to ioDispatcher, starts
 * from the form parameters returned by client.getDefaultParameter(), adds its own fields, and
 * makes one CoordService call inside client.post. Because runCatching wraps that work, thrown
 * exceptions become failed Results instead of propagating to the caller. Every failure is logged
 * with DbgLog and reported through FirebaseUtils.recordException before the Result is handed back
 * unchanged.
 */
package jp.co.es.laxus.coordinates

import android.content.Context

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import java.lang.reflect.ParameterizedType

import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.request.PostCoordinateRequest
import jp.co.es.laxus.api.response.CoordinatesCardListResponse
import jp.co.es.laxus.api.response.ProductListResponse
import jp.co.es.laxus.api.response.QuestionListResponse
import jp.co.es.laxus.api.response.UpdateQuestionListResponse
import jp.co.es.laxus.models.entity.QuestionAnswerData
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONArray

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Every network call runs under withContext(ioDispatcher), so passing another dispatcher moves all
 * of this class's work onto it.
 */
class CoordRemoteDataSource(
    private val context: Context,
    private val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Retrofit interface in which every endpoint is a form-encoded POST built from the given map.
     * Each call returns Response<T>, so the HTTP status stays alongside the parsed body.
     */
    interface CoordService {
        @FormUrlEncoded
        @POST("swipe_coordinates_card_api/get_coordinates_list")
        suspend fun getCoordinatesCardList(@FieldMap requestParams: Map<String, String>): Response<CoordinatesCardListResponse>

        @FormUrlEncoded
        @POST("swipe_coordinates_card_api/post_like")
        suspend fun postCoordinatesLike(@FieldMap requestParams: Map<String, String>): Response<Map<String, String>>

        @FormUrlEncoded
        @POST("swipe_coordinates_card_api/post_dislike")
        suspend fun postCoordinatesDislike(@FieldMap requestParams: Map<String, String>): Response<Map<String, String>>

        @FormUrlEncoded
        @POST("product_api/get_product_list_rental_history")
        suspend fun getProductListRentalHistory(@FieldMap requestParams: Map<String, String>): Response<ProductListResponse>

        @FormUrlEncoded
        @POST("coordinate_api/post_coordinate")
        suspend fun postCoordinate(@FieldMap requestParams: Map<String, String>): Response<Map<String, String>>

        @FormUrlEncoded
        @POST("question_api/get_question_list")
        suspend fun getQuestionList(@FieldMap requestParams: Map<String, String>): Response<QuestionListResponse>

        @FormUrlEncoded
        @POST("question_api/update_answer_list")
        suspend fun updateQuestionList(@FieldMap requestParams: Map<String, String>): Response<UpdateQuestionListResponse>
    }

    /**
     * The custom getter calls getClientWithMemberId() and create() again on each access, so every
     * request builds a fresh service rather than reusing a cached one.
     */
    private val service: CoordService
        get() = client.getClientWithMemberId().create(CoordService::class.java)

    companion object {
        // Resolves to the simple class name "CoordRemoteDataSource" and is used as the tag on
        // every log line in this class.
        private val TAG: String = CoordRemoteDataSource::class.java.simpleName
    }

    /**
     * コーディネートカードの一覧を取得する
     */
    suspend fun getCoordinatesCardList(): Result<CoordinatesCardListResponse> {
        // runCatching sits inside withContext, while onSuccess and onFailure are chained after it
        // returns. The logging here therefore runs back on the caller's context; the rental
        // history and postCoordinate methods chain these handlers inside instead.
        return withContext(ioDispatcher) {
            runCatching {
                client.post {
                    service.getCoordinatesCardList(
                        client.getDefaultParameter(),
                    )
                }
            }
        }.onSuccess {
        }.onFailure { throwable ->
            DbgLog.e(TAG, "getCoordinatesCardList Failed", throwable)
            // Failure handling only logs and reports the exception; the failed Result itself is
            // returned, so the caller decides how to react.
            FirebaseUtils.recordException(throwable)
        }
    }

    /**
     * コーディネートへの「いいね」または「よくないね」を送信する
     * @param isLike true なら「いいね」、false なら「よくないね」
     * @param photoId コーディネートのID
     */
    suspend fun postCoordinatesLikeOrDisLike(
        isLike: Boolean,
        photoId: String,
    ): Result<Map<String, String>> {
        return withContext(ioDispatcher) {
            runCatching {
                val params = client.getDefaultParameter()
                // Relies on getDefaultParameter() returning a mutable map, and adds photo_id to
                // it; the like and dislike endpoints receive this same map.
                params["photo_id"] = photoId

                client.post {
                    // isLike selects only the endpoint and leaves the fields unchanged. For
                    // example, isLike=false with photoId "p1" posts photo_id=p1 to post_dislike.
                    if (isLike) service.postCoordinatesLike(params) else service.postCoordinatesDislike(params)
                }
            }
        }.onSuccess {
        }.onFailure { throwable ->
            DbgLog.e(TAG, "postCoordinatesLikeOrDisLike Failed", throwable)
            FirebaseUtils.recordException(throwable)
        }
    }

    /**
     * 商品レンタル履歴などの情報を取得する
     */
    suspend fun getProductListRentalHistory(): Result<ProductListResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                client.post {
                    service.getProductListRentalHistory(
                        client.getDefaultParameter(),
                    )
                }
            }.onSuccess {
            }.onFailure { throwable ->
                DbgLog.e(TAG, "getProductListRentalHistory Failed", throwable)
                FirebaseUtils.recordException(throwable)
            }
        }
    }

    /**
     * コーディネートを投稿する
     */
    suspend fun postCoordinate(request: PostCoordinateRequest): Result<Map<String, String>> {
        return withContext(ioDispatcher) {
            runCatching {
                // Form fields carry only strings, so the tags are packed into one JSON array in
                // list order; an empty coordinateTagList yields "[]".
                val coordinateTagArray = JSONArray()
                request.coordinateTagList.forEach { coordinateTag ->
                    coordinateTagArray.put(coordinateTag)
                }
                val params = client.getDefaultParameter()
                params["tag_product_id"] = request.tagProductId
                // The numeric tag position and screen width are sent as their toString() text.
                params["tag_x"] = request.tagX.toString()
                params["tag_y"] = request.tagY.toString()
                params["screen_width"] = request.screenWidth.toString()
                params["coordinate_img_url"] = request.coordinateImgUrl
                params["coordinate_detail"] = request.coordinateDetail
                params["coordinate_tag_list"] = coordinateTagArray.toString()

                client.post {
                    service.postCoordinate(params)
                }
            }.onSuccess {
            }.onFailure { throwable ->
                DbgLog.e(TAG, "postCoordinate Failed", throwable)
                FirebaseUtils.recordException(throwable)
            }
        }
    }

    /**
     * アンケート項目を取得する
     */
    suspend fun getQuestionList(): Result<QuestionListResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                client.post {
                    service.getQuestionList(
                        client.getDefaultParameter(),
                    )
                }
            }
        }.onSuccess {
        }.onFailure { throwable ->
            DbgLog.e(TAG, "getQuestionList Failed", throwable)
            FirebaseUtils.recordException(throwable)
        }
    }

    /**
     * アンケートの回答を更新する
     */
    suspend fun updateQuestionList(answerList: List<QuestionAnswerData>): Result<UpdateQuestionListResponse> {
        return withContext(ioDispatcher) {
            runCatching {
                // Groups answers by questionListId, and LinkedHashMap keeps the groups in
                // first-seen order. For example, answers with ids "a","b","a" become
                // {"a":[first,third],"b":[second]}.
                val map: MutableMap<String, MutableList<QuestionAnswerData>> =
                    LinkedHashMap<String, MutableList<QuestionAnswerData>>()
                // questionListId同士をまとめる
                for (item in answerList) {
                    val tmp: MutableList<QuestionAnswerData>
                    // Takes the list already stored for this id or stores a new one, so the add
                    // below updates the map entry in either case.
                    if (map.containsKey(item.questionListId)) {
                        tmp = map[item.questionListId]!!
                    } else {
                        tmp = mutableListOf()
                        map[item.questionListId] = tmp
                    }
                    tmp.add(item)
                }
                // Builds the runtime type Map<String, List> that Moshi uses to pick the adapter
                // for the grouped answers.
                val parse: ParameterizedType =
                    Types.newParameterizedType(
                        MutableMap::class.java,
                        String::class.java,
                        MutableList::class.java,
                    )
                // A new Moshi instance is built on each call; KotlinJsonAdapterFactory lets it
                // serialize Kotlin classes such as QuestionAnswerData by reflection.
                val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val jsonAdapter: JsonAdapter<Map<String, MutableList<QuestionAnswerData>>> =
                    moshi.adapter(parse)
                val json: String = jsonAdapter.toJson(map)
                DbgLog.d(TAG, json)

                val params = client.getDefaultParameter()
                // The whole grouped map travels as a single answer_list field holding the JSON
                // text; an empty answerList sends "{}".
                params["answer_list"] = json

                client.post {
                    service.updateQuestionList(params)
                }
            }
        }.onSuccess {
        }.onFailure { throwable ->
            DbgLog.e(TAG, "getCoordinatesCardSpecialList Failed", throwable)
            FirebaseUtils.recordException(throwable)
        }
    }
}
