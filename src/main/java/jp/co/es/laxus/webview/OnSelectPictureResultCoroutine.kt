/*
 * Uploads a picture picked for a member, as slot "1" or "2", to the settings upload API, then
 * steers the WebView by the outcome. The upload runs on Dispatchers.IO and reduces to "ok" or
 * "error". Back on the caller's context, "error" posts an error_code to the error endpoint, while
 * "ok" waits and loads one of two verification pages. The activity must implement
 * ProgressInterface, whose progress indicator is shown before the upload and dismissed after the
 * page is chosen.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import androidx.activity.ComponentActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File

import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.utils.UriFormUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

suspend fun selectPictureResult(
    activity: ComponentActivity,
    view: WebView,
    mode: Int,
    data: Intent,
    number: Int
) {
    // The cast throws ClassCastException if the activity does not implement ProgressInterface.
    val progressI = (activity as ProgressInterface).progressInst
    progressI.show(AppWebFragmentSub.TAG)
    val errorCode = withContext(Dispatchers.IO) {
        return@withContext try {
            val src: String
            // Mode 1 copies the picked content into a temporary JPEG; any other mode reads a file
            // path from the intent's "uri" extra.
            if (mode == 1) {
                src = TempUtil.makeTempJpg(
                    activity,
                    data.data
                )
            } else {
                val bundle = data.extras
                val u = Uri.parse(bundle?.getString("uri"))
                src = UriFormUtils.getPathFromUri(activity, u)
            }

            // The file name is the text after the last slash, so "/data/tmp/a.jpg" gives "a.jpg",
            // which the picture part sends as its file name.
            val fileName = src.split("/").last()
            // Any number other than 1 maps to "2", so 0 or 3 are both sent as slot "2".
            val numberStr = if (number == 1) {
                "1"
            } else {
                "2"
            }
            val memberId = MemberInfoUtil.getMemberInfo().memberId
            // With no member id, or the id "0", nothing is sent and the result is "error".
            if (memberId.isEmpty() || memberId == "0") {
                return@withContext "error"
            }

            val mediaFile = File(src)
            val client = OkHttpClient()

            val requestBody: RequestBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(
                    "member_id", null,
                    RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, memberId)
                )
                .addFormDataPart(
                    "number", null,
                    RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, numberStr)
                )
                .addFormDataPart(
                    "picture", fileName,
                    RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_JPG, mediaFile)
                )
                .build()

            val url = AppConfig.getApiURL("/setting/upload_file")
            val userAgent = AppConfig.getWebViewUserAgent(activity.applicationContext)
            val request = Request.Builder()
                .header("User-Agent", userAgent + "MainActivity::onSelectPictureResult")
                .url(url)
                .post(requestBody)
                .build()

            // use closes the response after the status is read; only a 2xx status counts as "ok".
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            response.use { if (it.isSuccessful) "ok" else "error" }

        } catch (ex: java.lang.Exception) {
            // Any exception, from making the file to the network call, becomes "error", so the
            // error page still loads.
            DbgLog.e(AppWebFragmentSub.TAG, "Exception " + ex.message + " ")
            "error"
        }
    }

    // The error page receives the body "error_code=error" as POST data.
    if (errorCode.startsWith("error")) {
        val httpPostData = "error_code=$errorCode"
        view.postUrl(AppConfig.getApiURL("/setting/error"), httpPostData.toByteArray())
    } else if (errorCode == "ok") {
        // A one-second pause comes before the verification page loads.
        delay(1000);
        // A verificationSite of 2 picks the "/plus" verification page; any other value picks the
        // plain one.
        val verificationUrl = if (ConfigSettings.verificationSite == 2) {
            AppConfig.getApiURL("/plus/setting/verification")
        } else {
            AppConfig.getApiURL("/setting/verification")
        }
        DbgLog.e(AppWebFragmentSub.TAG, "loadUrl=$verificationUrl")
        view.loadUrl(verificationUrl)
    }
    // Dismissal runs on both branches, after the WebView has been told which page to load.
    progressI.dismiss(AppWebFragmentSub.TAG)
}
