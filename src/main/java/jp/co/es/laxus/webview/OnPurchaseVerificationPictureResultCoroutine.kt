/*
 * Uploads a picture for a purchase check, then loads the verification page in the WebView. On the
 * IO dispatcher the picture is copied to a temporary JPEG and sent as a multipart POST with the
 * member id, a number taken from the result code and the purchase id; any failure there is only
 * logged. The function then waits a second and posts the purchase id to the verification page,
 * dismissing the progress shown at the start only after that post.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import androidx.activity.ComponentActivity
import java.io.File
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.TempUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

internal suspend fun purchaseVerificationPictureResult(
    activity: ComponentActivity,
    purchaseId: String,
    webView: WebView,
    data: Intent,
    resultCode: Int
) {
    // The activity must implement ProgressInterface, or this cast throws before any progress is
    // shown.
    val progressInst =
        (activity as ProgressInterface).progressInst
    progressInst.show(AppWebFragmentSub.TAG)
    withContext(Dispatchers.IO) {
        try {
            val extras = data.extras
            val uri = Uri.parse(extras?.getString("uri"))
            val picName = TempUtil.makeTempJpg(activity, uri)
            val tmpNames = picName.split("/").toTypedArray()
            val comparisonNum: String
            // The upload name is the last path segment, e.g. "/cache/abc.jpg" gives "abc.jpg".
            val postFileName = tmpNames[tmpNames.size - 1]
            val postFil = File(picName)
            val id = MemberInfoUtil.getMemberInfo().memberId
            // This return leaves only the IO block, so the delay and WebView post below still run
            // without an upload.
            if (id.isEmpty() || id == "0") return@withContext
            // Example: resultCode 18 sends num "2"; codes other than 17 or 18 send an empty num.
            comparisonNum = when (resultCode) {
                17 -> "1"
                18 -> "2"
                else -> ""
            }

            val client = OkHttpClient()
            val content = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("picture", postFileName, RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_JPG, postFil))
                .addFormDataPart("member_id", null, RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, id))
                .addFormDataPart("num", null, RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, comparisonNum))
                .addFormDataPart("purchase_id", null, RequestBody.create(AppWebFragmentSub.MEDIA_TYPE_TEXT, purchaseId))
                .build()
            val request = Request.Builder()
                .header("User-Agent",AppConfig.getWebViewUserAgent(activity.applicationContext)+"MainActivity::onPurchasePictureResult")
                .url(AppConfig.getApiURL("/purchase_light/upload_verification_file"))
                .post(content)
                .build()

            val responseString = client.newCall(request).execute().body?.string()

            responseString?.let { Log.d(AppWebFragmentSub.TAG, it) }
            // A null body or non-JSON reply throws here into the catch; the status read is not
            // used.
            val json = JSONObject(responseString)
            json.getString("status")
        } catch (e: Exception) {
            DbgLog.e(AppWebFragmentSub.TAG, "Exception " + e.message + " ")
        }
    }
    delay(1000)
    // The body is form-encoded as purchase_id=<id> in UTF-8, without URL-encoding the id.
    val postStr = "purchase_id=$purchaseId"
    webView.postUrl(
        AppConfig.getApiURL("/purchase_light/verification"),
        postStr.toByteArray(Charsets.UTF_8)
    )
    progressInst.dismiss(AppWebFragmentSub.TAG)
}
