/*
 * Uploads the picture for a wishlist entry on the IO dispatcher under a progress indicator, then
 * reads file_name, wishlist_id and status from the JSON reply. Any status other than "ok" is
 * posted as error_code to the closet error page. Otherwise, after a one-second wait, the wishlist
 * id and file name are posted to the modify page or the add page, depending on mode.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.webkit.WebView

import androidx.activity.ComponentActivity

import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 好みの記事から写真を選択した
 * @param activity Activity
 * @param view WebView
 * @param mode 画面モード (8, 12 のときは wishlist_my_list_mod に戻る)
 * @param sourceType 1: 写真選択 / それ以外: 写真撮影
 * @param intent Intent
 * @param wishlistId アップロード先の wishlist_id
 */
suspend fun wishlistPictureResult(
 activity: ComponentActivity,
 view: WebView,
 mode:Int,
 sourceType:Int,
 intent:Intent,
 wishlistId:String
) {
  val progressBarLogic:ProgressInst = (activity as ProgressInterface).progressInst
  progressBarLogic.show(AppWebFragmentSub.TAG)

  val response = withContext(Dispatchers.IO) {
    uploadWishlistPicture(sourceType,intent,activity,wishlistId)
  }

  AppWebFragmentSub.showWebPage()

  // 写真をアップロードできたかどうか
  var status = ""
  var fileName = ""
  var loadWishlistId = ""
  try {
    // An unparsable reply or a missing field is caught and logged. This leaves status empty, so
    // the error branch runs with an empty error_code.
    val jsonObj = JSONObject(response)
    fileName = jsonObj.getString("file_name")
    loadWishlistId = jsonObj.getString("wishlist_id")
    status = jsonObj.getString("status")
  } catch (e: Exception) {
    DbgLog.e(AppWebFragmentSub.TAG, "Exception " + e.message + " ")
  }

  // ステータスが正常かどうか
  if (status != "ok") {
    val postSt = "error_code=$status"
    view.postUrl(AppConfig.getApiURL("/closet/error"), postSt.toByteArray())
    progressBarLogic.dismiss(AppWebFragmentSub.TAG)
    return
  }
  // Builds a form body such as wishlist_id=12&file_name=abc.jpg, with the values inserted as they
  // came.
  val postSt = "wishlist_id=$loadWishlistId&file_name=$fileName"

  // 1秒待って再表示
  delay(1000)
  if (mode == 8 || mode == 12) {
    view.postUrl(AppConfig.getApiURL("/closet/wishlist_my_list_mod"), postSt.toByteArray())
  } else {
    view.postUrl(AppConfig.getApiURL("/closet/wishlist_add"), postSt.toByteArray())
  }
  progressBarLogic.dismiss(AppWebFragmentSub.TAG)
}
