/*
 * Uploads a bitmap as a JPEG in a multipart form to the image search endpoint and parses the tag
 * list from the JSON answer. The one blocking call turns HTTP failures, network failures and
 * unreadable bodies into a code in the returned pair. Callers can therefore branch on the code
 * alone.
 */
package jp.co.es.laxus.search

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.IOException
import jp.co.es.laxus.api.OkHttp3Utils
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * 画像検索API: 画像を送り、似ているバッグのタグ一覧を受け取る。
 * 応答は {"code":200,"tags":["..."]}
 */
object ImageSearchApiTask {
    private val TAG = ImageSearchApiTask::class.java.simpleName

    /** 通信できなかった */
    const val CODE_CONNECTION_ERROR = 999

    /** 応答を読めなかった */
    const val CODE_RESPONSE_ERROR = 998

    /**
     * Blocks until the answer arrives, so it must run off the main thread. Returns the code of the
     * answer (the HTTP code when the request fails) and the tags; the tags are empty on errors.
     */
    fun searchImage(bitmap: Bitmap): Pair<Int, List<String>> {
        val stream = ByteArrayOutputStream()
        // Quality 90 of 100. The whole JPEG is held in memory before it is sent.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)
        // One form part, field image with file name image.jpg, carries the JPEG bytes typed as
        // image/jpeg.
        val body = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("image", "image.jpg", stream.toByteArray().toRequestBody("image/jpeg".toMediaType()))
            .build()
        val request = Request.Builder()
            .url(AppConfig.host(AppConfig.ALIBABA_SIMILAR_BAG_API_DOMAIN) + "/search_image")
            .post(body)
            .build()
        return try {
            // use closes the response on every way out of this block, including the early return
            // below.
            OkHttp3Utils.builderWithTimeout.build().newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    DbgLog.e(TAG, "searchImage http error ${response.code}")
                    // This return leaves searchImage directly from inside use. A 500 status, for
                    // example, gives Pair(500, empty) without reading the body.
                    return Pair(response.code, emptyList())
                }
                // A missing body becomes an empty string, which JSONObject rejects with
                // JSONException, so it ends as CODE_RESPONSE_ERROR.
                val json = JSONObject(response.body?.string() ?: "")
                // A body without a tags array leaves the list empty instead of failing.
                val tags = json.optJSONArray("tags")
                val tagList = mutableListOf<String>()
                if (tags != null) {
                    for (i in 0 until tags.length()) {
                        tagList.add(tags.getString(i))
                    }
                }
                // The code comes from the JSON body, not the HTTP status. A body with no code
                // field gives 998 even when tags were read.
                Pair(json.optInt("code", CODE_RESPONSE_ERROR), tagList)
            }
        } catch (e: IOException) {
            DbgLog.e(TAG, "searchImage failed", e)
            // Timeouts and connection failures thrown by execute arrive here as IOException.
            Pair(CODE_CONNECTION_ERROR, emptyList())
        } catch (e: JSONException) {
            DbgLog.e(TAG, "searchImage bad response", e)
            Pair(CODE_RESPONSE_ERROR, emptyList())
        }
    }
}
