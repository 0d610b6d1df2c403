/*
 * Routes results returned to a WebView screen after card scans, photo picks and photo uploads into
 * page loads, form posts or multipart uploads. Each public entry point first checks that the
 * activity and WebView are non-null. It then either acts on the WebView directly or launches a
 * coroutine in the activity's lifecycleScope that runs a helper. Coordinate upload data is read
 * from ConfigSettings, which holds state set elsewhere. The purchase upload shows a progress
 * dialog, posts the image on the IO dispatcher, waits, then dismisses the dialog and loads the
 * next input page.
 */
package jp.co.es.laxus.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebView

import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.card.payment.CreditCard

import java.io.File

import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.TempUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Stateless singleton whose vals are shared constants for the multipart upload below.
 */
object AppWebFragmentSub {
    val TAG = AppWebFragmentSub::class.java.simpleName
    /**
     * MEDIA_TYPE_JPG types the image part of the upload, and MEDIA_TYPE_TEXT types the plain form
     * fields.
     */
    val MEDIA_TYPE_JPG = "image/jpeg".toMediaType()
    val MEDIA_TYPE_TEXT = "text/plain; charset=utf-8".toMediaType()

    //ツールバーを表示する
    internal fun showWebPage() {
        // Has an effect only when MainActivity.instance and its toolbar both exist; otherwise the
        // null-checked calls do nothing.
        MainActivity.instance?.toolbar?.showViewByPanel(PanelInfo(pageType = PageType.WEB_SHOW.toString()))
    }

    //コーデ画像のアップロード結果
    fun onCoordUploadResult(act: Activity?, webView: WebView?, data: Intent?) {
        // The data intent is not read here; the result comes solely from
        // ConfigSettings.coordPostPhotoInfo.
        if (act == null || webView == null ) return
        val coordPostPhoto = ConfigSettings.coordPostPhotoInfo ?: return
        // Type 1 loads the stored success URL and returns without loading if that URL is null;
        // type 2 opens the own-profile page; any other value leaves the WebView unchanged.
        when (coordPostPhoto.uploadType) {
            1 -> {    //成功時のURLを読み込む
                webView.loadUrl(coordPostPhoto.successParam ?: return)
            }
            2 -> {       //マイページの投稿一覧に遷移
                webView.loadUrl(AppConfig.getApiURL("/coordinate/own_profile"))
            }
        }
    }

    //会員情報 - クレジットカード登録が終了
    fun onMyScanRegisterCode(act: Activity?, webView: WebView?, data: Intent?, isCodeReg: Boolean) {
        if (act == null || webView == null ) return

        // These default to empty strings, so the post body always carries card_num, card_limit_MM
        // and card_limit_YY even when no scan result is present.
        var cardNumber = ""
        var expMonth = ""
        var expYear = ""
        var cvv = ""

        var paramStr = ""
        if (data != null && data.hasExtra("io.card.payment.scanResult")) {
            val scanResult = data.getParcelableExtra<CreditCard>("io.card.payment.scanResult")

            // Strips spaces from the formatted number, so "4111 1111 1111 1111" becomes
            // "4111111111111111".
            cardNumber = scanResult?.formattedCardNumber?.replace(" ".toRegex(), "") ?: ""
            // Expiry is filled in only when the card reports it as valid. Because of %d there is
            // no zero padding, so month 3 and year 2027 give "3" and "2027".
            if (scanResult != null && scanResult.isExpiryValid) {
                expMonth = String.format("%d", scanResult.expiryMonth)
                expYear = String.format("%d", scanResult.expiryYear)
            }
            if (scanResult?.cvv != null) {
                cvv = scanResult.cvv ?: ""
            }
        }
        // Example body: card_num=4111111111111111&card_limit_MM=3&card_limit_YY=2027&cvv=123, with
        // values not URL-encoded.
        paramStr = "card_num=$cardNumber"
        paramStr = "$paramStr&card_limit_MM=$expMonth"
        paramStr = "$paramStr&card_limit_YY=$expYear"
        // The cvv field is left out of the body entirely when it is empty.
        if (cvv.isNotEmpty()) paramStr = "$paramStr&cvv=$cvv"

        // isCodeReg picks the registration or the modification confirm page; either way the body
        // is posted as raw bytes through WebView.postUrl.
        if (isCodeReg) {
            webView.postUrl(AppConfig.getApiURL("/setting/card_register_confirm"),paramStr.toByteArray())
        } else {
            webView.postUrl(AppConfig.getApiURL("/setting/card_modify_confirm"),paramStr.toByteArray())
        }
    }

    //購入写真のアップロード結果
    fun onPurchasePictureResult(act: ComponentActivity?, webView: WebView?
                                , data: Intent, code: Int, wishlistId: String?) {
        if (act == null || webView == null ) return

        // Delegates to the six-argument overload with target -1, so no direction part is sent. It
        // passes code as type and wishlistId as date, so a null wishlistId makes the overload
        // return without uploading.
        onPurchasePictureResult(act, webView, data, -1, code, wishlistId)
    }

    //購入写真のアップロード結果 確認用
    fun onPurchaseVerificationPictureResult(act: ComponentActivity?, webView: WebView?
                                            , data: Intent, code: Int, wishlistId: String?) {
        // A null wishlistId stops here, before any coroutine starts.
        if (act == null || webView == null || wishlistId == null) return

        act.lifecycleScope.launch {
            purchaseVerificationPictureResult(act, wishlistId, webView, data, code)
        }
    }

    //コーデ画像のアップロード結果
    fun onSelectPictureCoordResult(act: ComponentActivity?, web: WebView?
                                   , data: Intent?, type: Int) {
        if (act == null || web == null ) return
        // Missing filename, success or success_params keys give null values.
        val h: Map<String, String> = ConfigSettings.coordParamMap
        val fileName = h["filename"]
        val success = h["success"]
        val successParams = h["success_params"]
        // The map is cleared before the coroutine runs, which is why its values are copied into
        // locals first.
        ConfigSettings.removeCoordParamMap()

        act.lifecycleScope.launch {
            selectPictureCoordResult(act, fileName, successParams, success, type, data, web)
        }
    }

    //画像のアップロード結果
    fun onSelectPictureResult(act: ComponentActivity?, web: WebView?
                              , data: Intent, target: Int, type: Int) {
        if (act == null || web == null ) return

        act.lifecycleScope.launch {
            selectPictureResult(act, web, type, data, target )
        }
    }

    //画像のアップロード結果 撮影
    fun onTakePictureResult(act: ComponentActivity?, web: WebView?
                            , data: Intent, type: Int, pictureUri: Uri) {

        // All three values come from the query string of the picture URI. Only upload is required;
        // a missing success or error value is passed on as null.
        val uploadPath = pictureUri.getQueryParameter("upload")
        val successParams = pictureUri.getQueryParameter("success")
        val errorParams = pictureUri.getQueryParameter("error")

        if (act == null || web == null
            || uploadPath == null || uploadPath.isEmpty()) {
            return
        }

        act.lifecycleScope.launch {
            takePictureResult(act, web, successParams, errorParams, type, data, pictureUri, uploadPath)
        }
    }

    //トークの写真のアップロード結果
    fun onTalkPictureResult(act: ComponentActivity?, webView: WebView?,
                            data: Intent, type: Int ) {
        if (act == null || webView == null ) return

        act.lifecycleScope.launch {
            talkPictureResult(act, webView, type, data )
        }
    }

    //ウイッシュリストの写真のアップロード結果
    fun onWishlistPictureResult(act: ComponentActivity?, webView: WebView?, data: Intent
                                , target: Int, type: Int, date: String?) {
        // Without date the upload has no datetime field, so nothing is started.
        if (act == null || webView == null || date == null) return

        act.lifecycleScope.launch {
            wishlistPictureResult(act, webView, target, type, data, date )
        }
    }

    //購入写真のアップロード結果
    fun onPurchasePictureResult(act: ComponentActivity?, webView: WebView?
                                , data: Intent, target: Int, type: Int, date: String?) {
        if (act == null || webView == null || date == null ) return

        act.lifecycleScope.launch {
            val wait = 1000L
            // The cast requires the activity to implement ProgressInterface and throws
            // ClassCastException otherwise.
            val progress = (act as ProgressInterface).progressInst
            // TAG is the key for both show and the later dismiss.
            progress.show(TAG)

            // File and network work runs on the IO dispatcher. Leaving this block early, by the
            // not-logged-in return or an exception, still falls through to the delay and the page
            // load.
            withContext(Dispatchers.IO) {
                //データをアップロードする
                try {
                    val bundle: Bundle? = data.extras
                    // The picture location is read from the "uri" string extra.
                    val pictureUri = Uri.parse(bundle?.getString("uri"))

                    // makeTempJpg yields a path string; its last segment after "/" becomes the
                    // uploaded file name, so "/a/b/x.jpg" gives "x.jpg".
                    val contentUri = TempUtil.makeTempJpg(act, pictureUri)
                    val splitFile = contentUri.split("/")
                    val fileName = splitFile[splitFile.size - 1]
                    val memberId = MemberInfoUtil.getMemberInfo().memberId

                    // A memberId that is empty or "0" skips the upload, but the input page is
                    // still loaded afterwards.
                    if (memberId.isEmpty() || memberId == "0") return@withContext     //未ログイン

                    // Types 13 and 20 use the lend endpoints for both the upload and the page
                    // loaded afterwards.
                    val apiUrl = when (type) {
                        13, 20 -> AppConfig.getApiURL("plus/lend/upload_file")
                        else -> AppConfig.getApiURL("purchase/upload_file")
                    }

                    val file = File(contentUri)

                    val client = OkHttpClient()
                    val requestBuilder = MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart(
                            "picture",
                            fileName,          //送信するファイル名
                            file.asRequestBody(MEDIA_TYPE_JPG)
                        )
                        .addFormDataPart("member_id", null, memberId.toRequestBody(MEDIA_TYPE_TEXT))
                        .addFormDataPart("datetime", null, date.toRequestBody(MEDIA_TYPE_TEXT))

                    //写真が左か右か
                    if (target > -1) {
                        // Direction is added only when target is 0 or greater; the -1 passed by
                        // the shorter overload leaves it out.
                        requestBuilder.addFormDataPart(
                            "direction",
                            null,
                            target.toString().toRequestBody(MEDIA_TYPE_TEXT)
                        )
                    }

                    // The header value is the WebView user agent with a suffix appended directly,
                    // with no separator.
                    val req = Request.Builder()
                        .header(
                            "User-Agent",
                            AppConfig.getWebViewUserAgent(act.applicationContext)
                                    + "MainActivity::onPurchasePictureResult"
                        )
                        .url(apiUrl)
                        .post(requestBuilder.build())
                        .build()

                    // use closes the response. The outcome is only logged, so navigation is the
                    // same on success and on failure.
                    FirebasePerfOkHttpClient.execute(client.newCall(req)).use { response ->
                        if (response.isSuccessful) {
                            DbgLog.d(TAG, "ok")
                        } else {
                            DbgLog.e(TAG, "error")
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions are logged and not rethrown, so the coroutine goes on to
                    // navigate.
                    DbgLog.e(TAG, "Exception " + e.message + " ")
                }
            }

            // One-second pause before moving to the input page.
            delay(wait)
            val url = when (type) {
                13, 20 -> AppConfig.getApiURL("/plus/lend/input")
                else -> AppConfig.getApiURL("/purchase/input")
            }

            // Runs back on the lifecycleScope context after withContext returns, so the dialog is
            // dismissed before the page loads.
            progress.dismiss(TAG)
            webView.loadUrl(url)
        }
    }
}
