/*
 * Sends the member id, the target wishlist id and one JPEG picture as a multipart POST to the
 * closet upload endpoint. It returns the response body text for wishlistPictureResult to parse as
 * JSON. The picture is either a picked content Uri copied to a temporary file, or a camera Uri
 * from the "uri" extra. The call blocks on the network, so it runs off the main thread.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.activity.ComponentActivity

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.io.File

import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.utils.UriFormUtils

import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 写真選択アプリで選択した写真をwishlistにアップロードします
 *
 */
fun uploadWishlistPicture(sourceType: Int, intent: Intent,
  activity: ComponentActivity,wishlistId:String):String?{
  // Stays empty when the member id is missing or an exception is thrown before the body is read.
  // It becomes null if the response has no body.
  var response:String? = ""
  try {
    var path = ""
    if (sourceType == 1) {
      val selectUri = intent.data
      path = TempUtil.makeTempJpg(activity,selectUri)
    } else {
      val bundle = intent.extras
      val filePath =bundle?.getString("uri")
      val uri: Uri = Uri.parse(filePath)
      path = UriFormUtils.getPathFromUri(activity,uri)
    }
    // The last path segment becomes the form file name, e.g. "/cache/abc.jpg" gives "abc.jpg".
    val temp = path.split("/").toTypedArray()
    val fileName = temp[temp.size - 1]
    val uploadFile = File(path)

    // メンバー情報を取得
    val memberInfo = MemberInfoUtil.getMemberInfo()
    val mid = memberInfo.memberId

    if (mid.isEmpty() || mid == "0") {
      return ""
    }
    // Post
    val client: OkHttpClient = OkHttpClient()
    val requestBody = MultipartBody.Builder()
      .setType(MultipartBody.FORM)
      .addFormDataPart("member_id", null, mid.toRequestBody(AppWebFragmentSub.MEDIA_TYPE_TEXT))
      .addFormDataPart("wishlist_id", null, wishlistId.toRequestBody(AppWebFragmentSub.MEDIA_TYPE_TEXT))
      .addFormDataPart("picture",fileName, uploadFile.asRequestBody(AppWebFragmentSub.MEDIA_TYPE_JPG))
      .build()

    val request = Request.Builder()
      .header("User-Agent", AppConfig.getWebViewUserAgent(activity.applicationContext)+"MainActivity::onSelectPictureResult")
      .url(AppConfig.getApiURL("/closet/upload_file"))
      .post(requestBody)
      .build()
    response = FirebasePerfOkHttpClient.execute(client.newCall(request)).body?.string()
    if (response != null) {
      Log.d(AppWebFragmentSub.TAG, response)
    }
  } catch (e:Exception) {
    DbgLog.e(AppWebFragmentSub.TAG,"Exception "+e.message+" ")
  }
  return response
}
