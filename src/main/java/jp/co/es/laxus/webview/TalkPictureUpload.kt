/*
 * Sends the member id and one picture file as a multipart POST to the talk upload endpoint,
 * reporting the outcome as a string instead of throwing. The file is either a picked content Uri
 * copied to a temporary JPEG, or a camera Uri passed as an intent extra. The network call blocks,
 * so talkPictureResult runs it on the IO dispatcher.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri

import androidx.activity.ComponentActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File

import jp.co.es.laxus.api.OkHttp3Utils
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.MimeUtils
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.utils.UriFormUtils

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * カメラアプリで撮影した写真をアップロード
 * 写真選択アプリで選択した時はUriになる
 *
 */
fun uploadTalkPicture(sourceType:Int, intent: Intent,activity:ComponentActivity):String? {
  // A successful HTTP response sets "", a failed one "error", a thrown exception its message
  // (possibly null), and an empty or "0" member id returns "error" early.
  var retJson:String? = "error"
  try {
    val mime:String
    val path:String
    // sourceType 1 means a picked picture arriving as intent data, with its MIME type read from
    // the media store. Any other value is a camera shot under the "uri" extra, sent as image/jpeg.
    if (sourceType == 1) {
      // 写真選択
      val selectUri = intent.data
      mime = MimeUtils.getMimeTypeFromMediaStore(activity, selectUri)
      path = TempUtil.makeTempJpg(activity,selectUri,mime)
    } else {
      // 写真撮影
      mime = "image/jpeg"
      val bundle = intent.extras
      val filePath =bundle?.getString("uri")
      val uri:Uri = Uri.parse(filePath)
      path = UriFormUtils.getPathFromUri(activity,uri)
    }
    // The last path segment becomes the upload file name, e.g. "/cache/abc.jpg" gives "abc.jpg"; a
    // path without a slash is used whole.
    val temp = path.split("/").toTypedArray()
    val fileName = temp[temp.size - 1]
    val uploadFile = File(path)

    // メンバー情報を取得
    val memberInfo = MemberInfoUtil.getMemberInfo()
    var mid = memberInfo.memberId

    // A missing member id stops before any request is built.
    if (mid.isEmpty() || mid == "0") {
      return "error"
    }
    val client = OkHttp3Utils.getBuilderWithTimeout().build()
    // Post
    val requestBody = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("member_id", null, mid.toRequestBody(AppWebFragmentSub.MEDIA_TYPE_TEXT))
      .addFormDataPart("picture",fileName, uploadFile.asRequestBody(mime.toMediaType()))
      .build()
    val request = Request.Builder()
      .header("User-Agent", AppConfig.getWebViewUserAgent(activity.applicationContext)+"MainActivity::onSelectPictureResult")
      .url(AppConfig.getApiURL("/talk/upload_file"))
      .post(requestBody)
      .build()
    val response:Response = FirebasePerfOkHttpClient.execute(client.newCall(request))
    // The body is never read, so the response is closed at once; isSuccessful only checks that the
    // status code is 200–299.
    response.close()

    if (response.isSuccessful) {
      retJson = ""
    } else {
      DbgLog.e(AppWebFragmentSub.TAG,"!!!!error")
      retJson = "error"
    }
  } catch (e:Exception) {
    DbgLog.e(AppWebFragmentSub.TAG,"Exception "+e.message+" ")
    retJson = e.message
  }
  return retJson
}
