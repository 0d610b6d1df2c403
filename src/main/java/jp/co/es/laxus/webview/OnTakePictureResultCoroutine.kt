/*
 * Handles a picture result for a web page that supplies its own upload target and landing pages.
 * The file is found and sent on Dispatchers.IO, with an extra form field for each non-empty query
 * parameter of uri. The block yields an empty string for success or an error text otherwise. Back
 * on the caller's context, the code waits, loads a page in the WebView and dismisses the progress
 * indicator shown at the start.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import androidx.activity.ComponentActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File

import jp.co.es.laxus.api.OkHttp3Utils
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.MimeUtils
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.utils.UriFormUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uploads the captured or chosen image to uploadUrl, sending uri's query parameters as form
 * fields. It then waits one second and loads successUrl or errorUrl. A non-2xx response, an
 * exception or a missing member id leads to errorUrl.
 */
suspend fun takePictureResult(
    activity: ComponentActivity,
    view: WebView,
    successUrl: String?,
    errorUrl: String?,
    mode: Int,
    data: Intent,
    uri: Uri,
    uploadUrl: String
) {
    val progressI = (activity as ProgressInterface).progressInst
    progressI.show(AppWebFragmentSub.TAG)
    val errorCode = withContext(Dispatchers.IO) {
        return@withContext try {
            val src: String
            // Mode 1 replaces this default with the MIME type MediaStore reports for the picked
            // content; otherwise the upload is labelled image/jpeg.
            var mimeType = "image/jpeg"
            if (mode == 1) {
                val u = data.data
                mimeType = MimeUtils.getMimeTypeFromMediaStore(activity, u)
                // The temporary copy is made with the detected MIME type, and the same type labels
                // the picture part below.
                src = TempUtil.makeTempJpg(
                    activity,
                    u,
                    mimeType
                )
            } else {
                val bundle = data.extras
                val u = Uri.parse(bundle?.getString("uri"))
                src = UriFormUtils.getPathFromUri(activity, u)
            }

            // For example, "/cache/tmp/img.png" gives the part file name "img.png".
            val fileName = src.split("/").last()
            val mediaFile = File(src)
            val memberId = MemberInfoUtil.getMemberInfo().memberId
            if (memberId.isEmpty() || memberId == "0") {
                return@withContext "error"
            }

            // Unlike a plain OkHttpClient, this client comes from OkHttp3Utils' builder with a
            // timeout set.
            val client = OkHttp3Utils.getBuilderWithTimeout().build()

            val builder = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "member_id", null,
                    RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, memberId)
                )
            // Each query parameter becomes a form field; for "?kind=id&side=" only "kind" is sent,
            // since empty or missing values are skipped, and getQueryParameter returns only the
            // first value of a repeated key.
            val queryNames: Set<String> = uri.getQueryParameterNames()
            for (queryKey in queryNames) {
                val value: String? = uri.getQueryParameter(queryKey)
                if (!value.isNullOrEmpty()) {
                    builder.addFormDataPart(
                        queryKey, null,
                        value.toRequestBody(AppWebFragmentSub.MEDIA_TYPE_TEXT)
                    )
                }
            }
            // The picture part is added last, after member_id and the query fields.
            val requestBody: RequestBody = builder.addFormDataPart(
                "picture", fileName,
                RequestBody.create(mimeType.toMediaType(), mediaFile)
            )
                .build()

            val userAgent = AppConfig.getWebViewUserAgent(activity.applicationContext)
            val request = Request.Builder()
                .header("User-Agent", userAgent + "MainActivity::onSelectPictureResult")
                .url(uploadUrl)
                .post(requestBody)
                .build()

            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            // An HTTP failure gives "error", so errorUrl loads.
            if (!response.isSuccessful) {
                DbgLog.e(AppWebFragmentSub.TAG, "!!!!error")
            }
            // Closing releases the connection; isSuccessful depends only on the status code, so it
            // can still be read afterwards.
            response.close()
            // An empty string marks success, which the check after the delay relies on.
            if (response.isSuccessful) "" else "error"
        } catch (ex: Exception) {
            DbgLog.e(AppWebFragmentSub.TAG, "Exception " + ex.message + " ")
            // The exception's message becomes the result, so it is logged below and errorUrl
            // loads; a null message also differs from "" and leads to errorUrl.
            ex.message
        }
    }
    // The delay runs on both outcomes, after the IO work and before any page load.
    delay(1000)
    if (errorCode == "") {
        // A null successUrl makes the WebView load an empty string.
        view.loadUrl(successUrl ?: "")
    } else {
        DbgLog.e(AppWebFragmentSub.TAG, "error=$errorCode")
        view.loadUrl(errorUrl ?: "")
    }
    // The indicator is dismissed only after the page load has been requested.
    progressI.dismiss(AppWebFragmentSub.TAG)
}
