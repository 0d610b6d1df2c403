/*
 * Carries out actions that the web page inside a WebBaseFragment asks for, turning them into
 * native screens: dialogs on MainActivity, activity-result launchers held by MainActivity or the
 * fragment, a cached Flutter engine, and the Instagram share flow. Most entry points return
 * silently when the activity or fragment is null, then cast the fragment to WebBaseFragment, so
 * callers must pass that type. The coordinate-photo path starts in parseCoordPictureParam or
 * parseUploadCoordParam: they split a query string, store the decoded values in ConfigSettings,
 * and then launch the camera, the photo picker or the upload screen. The Instagram path downloads
 * an image on the IO dispatcher, saves it under external storage, registers it with MediaStore and
 * sends the file to the Instagram app. State that outlives a call is kept in ConfigSettings and
 * MainActivity.instance, not in this object.
 */
package jp.co.es.laxus.webview

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.webkit.WebView
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel
import jp.co.es.laxus.R
import jp.co.es.laxus.camera.LegacyCameraActivity
import jp.co.es.laxus.coordinates.SelectPictureActivity
import jp.co.es.laxus.favorites.CompareBagDialogFragment
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.models.entity.CoordPostPhotoInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.onboarding.OnboardingPageActivity
import jp.co.es.laxus.reserve.ReservationFlutterActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.verify.SmsVerifyFlutterActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 *
 * AppWebFragment から呼び出される補助処理
 *
 */
object AppWebFragmentJsSub {

    val TAG = AppWebFragmentJsSub::class.java.simpleName
    const val picId = -1
    private var pendingResult: MethodChannel.Result? = null

    /**
     * Shows the compare-bag dialog only when the caller is MainActivity, because the dialog goes
     * onto that activity's supportFragmentManager; any other activity type is ignored.
     */
    fun callCompareBagUi(act: Activity?) {
        if (act == null) return
        if (act is MainActivity) {
            val dlg = CompareBagDialogFragment.newInstance()
            dlg.show(act.supportFragmentManager, "CompareBagDialogFragment")
        }
    }

    fun clickBackKey(act: Activity?) {
        if (act == null) return
        act.onBackPressed()
    }

    /**
     * Acts only for members who are not logged in. Onboarding is started through MainActivity's
     * startIntentLoginPanel launcher, so the result returns to MainActivity. If
     * MainActivity.instance or its launcher is null, nothing opens.
     */
    fun showRegister(act: Activity?, pageType: PageType) {
        if (act == null) return
        if (!MemberInfoUtil.isMemberLogined()) {
            val onboarding =
                Intent(act, OnboardingPageActivity::class.java).apply {
                    // ログイン画面表示契機となったページの情報を引き継ぐ
                    putExtra("from", "login_popup_favorites_detail")
                    putExtra("page_type", pageType.toString())
                }

            val mainAtv = MainActivity.instance
            mainAtv?.startIntentLoginPanel?.launch(onboarding)
        }
    }

    /**
     * Starts the camera through the fragment's startIntentCaptureCoord launcher, so the captured
     * image is delivered to that fragment. A parent that is not a WebBaseFragment throws
     * ClassCastException here.
     */
    fun takePictureCoord(act: Activity?, parent: Fragment?) {
        if (act == null) return
        if (parent == null) return
        // 画像領域からの呼び出しの場合はカメラ起動
        val intent = LegacyCameraActivity.newInstanceCoord(act, 1)
        (parent as WebBaseFragment).startIntentCaptureCoord.launch(intent)
    }

    /**
     * Reached only from parseUploadCoordParam, after it has stored CoordPostPhotoInfo in
     * ConfigSettings. The result is delivered to the fragment's startIntentCoordUpload launcher.
     */
    private fun uploadCoordinate(act: Activity?, parent: Fragment?) {
        if (act == null) return
        if (parent == null) return
        // 画像取得作業実行。
        val intent = Intent(act, SelectPictureActivity::class.java)
        intent.putExtra("mode", 101)
        (parent as WebBaseFragment).startIntentCoordUpload.launch(intent)
    }

    /**
     * Opens the system photo picker limited to images. The chosen image goes to the fragment's
     * pickMediaSelectPictureCoord callback.
     */
    private fun selectPictureCoord(parent: Fragment?) {
        if (parent == null) return
        (parent as WebBaseFragment).pickMediaSelectPictureCoord.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    fun shareByInstagram(
        act: AppCompatActivity?,
        parent: Fragment?,
        url: String,
    ) {
        if (act == null) return
        if (parent == null) return
        // getApplicationInfo is the install check: it throws NameNotFoundException when the
        // package is absent, which jumps straight to the dialog below without starting any
        // download.
        try {
            act.packageManager.getApplicationInfo("com.instagram.android", PackageManager.GET_META_DATA)
            // The coroutine belongs to the activity's lifecycleScope, so it is cancelled if the
            // activity is destroyed mid-download. The blocking download runs on Dispatchers.IO,
            // and execution resumes on the main thread to start the share.
            act.lifecycleScope.launch {
                val path = withContext(Dispatchers.IO) { downloadImage(act, url) }
                // downloadImage returns "" on every failure, so an empty path means nothing is
                // shared and the user sees no message.
                if (0 < path.length) {
                    val shareIntent =
                        Intent().apply {
                            // 保存した画像をインスタグラムへ送信する
                            setClassName(
                                "com.instagram.android",
                                "com.instagram.android.activity.MainTabActivity"
                            )
                            action = Intent.ACTION_SEND
                            type = "image/jpeg"
                            putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(path)))
                        }
                    parent.startActivity(shareIntent)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // インスタグラムがインストールされていない場合はダイアログで告知
            val builder = MaterialAlertDialogBuilder(act)
            builder
                .setMessage(R.string.dialogMessageNotInstalledInstagram)
                .setPositiveButton(R.string.dialogmsg_ok, null)
                .show()
        }
    }

    /**
     * Blocking network and file work, so it must run off the main thread, as shareByInstagram
     * does. It returns the saved file path, or "" when act is null, the call throws, the status is
     * not 2xx, or decoding or saving throws.
     */
    fun downloadImage(
        act: Activity?,
        uri: String
    ): String {
        if (act == null) return ""
        val client = OkHttpClient()
        val request: Request = Request.Builder().url(uri).build()
        var response: Response? = null
        try {
            response = FirebasePerfOkHttpClient.execute(client.newCall(request))
        } catch (e: Exception) {
            DbgLog.e(TAG, "Exception ${e.message} ")
            e.printStackTrace()
        }
        // A response that is null, because execute threw, or that is unsuccessful skips straight
        // to the final return "". An unsuccessful response is closed in the else branch.
        if (response != null && response.isSuccessful) {
            try {
                val stream: InputStream? = response.body?.byteStream()
                val image = BitmapFactory.decodeStream(stream)
                val datetime = Date()
                // The file name is "to_instagram" plus a 14-digit yyyyMMddHHmmss stamp plus
                // ".jpg". Two shares within the same second therefore write to the same path.
                return savePicture(
                    act,
                    "laxus_share",
                    "to_instagram" +
                            SimpleDateFormat("yyyyMMddHHmmss")
                                .format(datetime) + ".jpg",
                    image,
                )
            } catch (e: Exception) {
                DbgLog.e(TAG, "Exception ${e.message} ")
                e.printStackTrace()
            } finally {
                // Runs after both the return and the catch, so the response body is always
                // released once the success branch is entered.
                response.close()
            }
        } else {
            response?.close()
        }
        return ""
    }

    /**
     * IOException from FileOutputStream is not caught here; downloadImage catches it and returns
     * "".
     */
    @Throws(IOException::class)
    private fun savePicture(
        act: Activity?,
        dirname: String,
        fileName: String,
        data: Bitmap?
    ): String {
        if (act == null) return ""
        val sdcard = Environment.getExternalStorageDirectory()
        val sdCard2 = File(sdcard, "sd")
        val sdCard8 = File(sdcard, "external_sd")
        // Chooses the storage root by preference: an existing "sd" directory, then "external_sd",
        // then the external storage root itself. With neither subdirectory present, the path is
        // <external root>/laxus_share/<fileName>.
        val path = if (sdCard2.exists() && sdCard2.isDirectory) {
            sdCard2.toString() + File.separator + dirname + File.separator + fileName
        } else if (sdCard8.exists() && sdCard8.isDirectory) {
            sdCard8.toString() + File.separator + dirname + File.separator + fileName
        } else {
            sdcard.toString() + File.separator + dirname + File.separator + fileName
        }
        val file = File(path)
        val directory = file.parentFile
        // mkdir creates only the dirname level, and its result is ignored, so a directory that
        // already exists is fine.
        directory.mkdir()
        val outStream = ByteArrayOutputStream()
        // Encodes at JPEG quality 100 into memory first, then writes the bytes to the file in one
        // call.
        data?.compress(Bitmap.CompressFormat.JPEG, 100, outStream)
        outStream.flush()
        val encodedImage = outStream.toByteArray()
        outStream.close()
        val photo = FileOutputStream(path)
        photo.write(encodedImage, 0, encodedImage.size)
        photo.flush()
        photo.close()
        // ギャラリーへの登録
        val values = ContentValues()
        val contentResolver: ContentResolver = act.getContentResolver()
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        values.put(MediaStore.Images.Media.TITLE, fileName)
        values.put(MediaStore.MediaColumns.DATA, path)
        // Inserting a row with the DATA column set to the absolute path makes the saved file
        // visible to gallery apps. The path is still returned whatever insert yields.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        return path
    }

    /**
     *
     * MethodChannel呼び出し結果のデフォルトの処理
     *
     */
    val channelResultHandler: MethodChannel.Result = object : MethodChannel.Result {
        // Every invokeMethod outcome is only logged, so a success, error or unimplemented reply
        // from Dart never reaches the caller of callFittingRoom.
        override fun success(result: Any?) {
            DbgLog.d(TAG, "result = $result")
        }

        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            DbgLog.w(TAG, "$errorCode, $errorMessage, $errorDetails")
        }

        override fun notImplemented() {
            DbgLog.e(TAG, "notImplemented")
        }
    }

    /**
     *
     * フィッティングルームを呼び出す
     *
     */
    fun callFittingRoom(act: Activity?, product_id: String?, bag_url: String?, height: String?, occupancy_height: String?) {
        // Works only when an engine is cached under "reservation_engine"; otherwise the method
        // returns before any channel or screen is created. The steps are: register a handler for
        // Dart's reply, queue the "fitting_room" call with the product parameters, then show a
        // FlutterActivity bound to that same engine.
        if (act == null) return
        DbgLog.d(TAG, "callFittingRoom　product_id = $product_id bag_url = $bag_url height = $height" +
            " occupancy_height = $occupancy_height ")
        // キャッシュ済みのFlutterEngineを取得
        val engine = FlutterEngineCache.getInstance().get("reservation_engine") ?: return

        val binaryMessenger = engine.dartExecutor.binaryMessenger
        val mParams = hashMapOf("productId" to product_id, "bagUrl" to bag_url, "height" to height, "occupancyHeight" to occupancy_height)
        // setMethodCallHandler replaces any handler set earlier on this channel name, so each call
        // here rebinds it. A lambda that captures the current call's state is therefore the only
        // one that stays active.
        val channel = MethodChannel(binaryMessenger!!, "jp.co.es.laxus/fitting_room")
        channel.setMethodCallHandler mSetHandler@{ methodCall, result ->
            DbgLog.d(TAG, "call ${methodCall.method}")
            when (methodCall.method) {
                "fitting_room" -> {
                    // A missing productId argument becomes "", which is still passed to
                    // AppConfig.getReserveUrl.
                    val productId: String = methodCall.argument("productId") ?: ""
                    DbgLog.d(TAG, "callFittingRoom　methodCall.argument<String> productId = $productId")
                    val reserveUrl = AppConfig.getReserveUrl(productId)
                    SinglePgFmtUtils.setupOverWebViewFmt(reserveUrl, null)
                    result.success(null)
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
        // Platform channel messages must be sent on the main thread. Posting also delays the
        // invoke until after this method has requested the FlutterActivity below.
        val handler = Handler(Looper.getMainLooper()) // Handlerを用意
        handler.post {
            channel.invokeMethod("fitting_room", mParams, channelResultHandler)
            DbgLog.d(TAG, "callFittingRoom　MethodChannel invokeMethod is ended.")
        }
        // The activity is started from MainActivity.instance but built with act as context. When
        // the instance is null, the invoke is still queued but no Flutter screen appears.
        if (MainActivity.instance != null)  {
            MainActivity.instance!!.startActivity(
                FlutterActivity
                    .withCachedEngine("reservation_engine")
                    .build(act)
            )
        }
    }

    /**
     *
     * 類似商品をダイアログで表示する
     *
     */
    fun callSimilarBags(act: Activity?, productInfo: ProductInfo?, mainImg: String) {
        // As with the compare-bag dialog, only a MainActivity caller gets the dialog, because it
        // is shown on MainActivity's fragment manager.
        if (act == null) return
        if (act is MainActivity) {
            val dlg = SimilarBagsDialogFragment.newInstance(productInfo, mainImg)
            dlg.show(act.supportFragmentManager, "dialog_similar_bags")
        }
    }

    /**
     *
     * 本人確認用の画面を表示する
     *
     */
    fun callIdentificationActivity(act: Activity?, key: String, lxReferer: String) {
        if (act == null) return
        val logDispResource = "key=$key lxReferer$lxReferer"

        // Identification, card management and reservation all open ReservationFlutterActivity;
        // they differ only in their extras and in which MainActivity launcher receives the result.
        // When MainActivity.instance is null, nothing is launched even though act is non-null.
        val newIntent = Intent(act, ReservationFlutterActivity::class.java)
        newIntent.apply {
            putExtra("input_key", key)
            putExtra("input_call_type", lxReferer)
        }
        MainActivity.instance?.startIntentIdentificationStart?.launch(newIntent)
    }

    /**
     *
     * アプリ上でカードを管理する画面を表示する
     *
     */
    fun callCardManageActivity(act: Activity?, key: String, lxReferer: String) {
        if (act == null) return
        val logDispResource = "key=$key lxReferer$lxReferer"

        // The extras are the same as in callIdentificationActivity; only the launcher that
        // receives the result, startIntentCardInputStart, is different.
        val newIntent = Intent(act, ReservationFlutterActivity::class.java)
        newIntent.apply {
            putExtra("input_key", key)
            putExtra("input_call_type", lxReferer)
        }
        MainActivity.instance?.startIntentCardInputStart?.launch(newIntent)
    }

    /**
     *
     * 予約画面を表示する
     *
     */
    fun callReservationActivity(act: Activity?, key: String , product_id : String, product_unit_id : String, delivery_time : String ) {
        if (act == null) return
        val logDispResource = "key=$key product_id$product_id product_unit_id$product_unit_id delivery_time$delivery_time"

        // Unlike the other two Flutter launches, this one sends product_id, product_unit_id and
        // delivery_time as the given strings and no input_call_type.
        val newIntent = Intent(act, ReservationFlutterActivity::class.java)
        newIntent.apply {
            putExtra("input_key", key)
            putExtra("product_id", product_id)
            putExtra("product_unit_id", product_unit_id)
            putExtra("delivery_time", delivery_time)
        }
        MainActivity.instance?.startIntentReservationStart?.launch(newIntent)
    }

    /**
     *
     * SMS認証画面を表示する
     *
     */
    fun callSmsVerifyFlutterActivity(act: Activity?, key: String , tel : String) {
        if (act == null) return
        val logDispResource = "key=$key"

        // The key travels as "method_key", not "input_key", and the result is returned to
        // MainActivity's startSmsVevification launcher.
        val newIntent = Intent(act, SmsVerifyFlutterActivity::class.java)
        newIntent.apply {
            putExtra("method_key", key)
            putExtra("tel", tel)
        }
        MainActivity.instance?.startSmsVevification?.launch(newIntent)
    }

    /**
     * act must implement ProgressInterface, and the cast fails at once otherwise. parent is cast
     * to WebBaseFragment only later, inside the posted block, so a wrong type fails on the main
     * thread after the delay. cameraFacing is passed on unchanged, null included.
     */
    fun restartCamCoord(act: Activity?, parent: Fragment?, cameraFacing: Int?) {
        if (act == null) return
        if (parent == null) return
        // カメラ画面起動
        val newAct = act as ProgressInterface
        val progressDlg = newAct.progressInst
        progressDlg.show(TAG)
        val timer = Timer()
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread. The Timer fires on its own
        // background thread, and the post moves the UI work back.
        val handler = Handler()
        timer.schedule(object : TimerTask() {
            override fun run() {
                //  handler.post runメソッド内は直接UIスレッドで動作するため
                handler.post {
                    run {
                        // The same TAG is used for show and dismiss, so this dismisses the
                        // progress entry shown above.
                        progressDlg.dismiss(TAG)
                        val intent = LegacyCameraActivity.newInstanceCoord(act, cameraFacing)
                        val newParent = parent as WebBaseFragment
                        newParent.startIntentCaptureCoord.launch(intent)
                    }
                }
            }
            // 500ミリ秒後に実行
        }, 500L)
    }

    /**
     * Example: "filename=a%2Fb.jpg&success=done&x=1" gives fileParam "a/b.jpg" and sucParam
     * "done", while x is dropped. A key that is absent leaves "". A key that appears twice keeps
     * its last value.
     */
    fun parseUploadCoordParam(
        act: Activity?,
        parent: Fragment?,
        uploadType : Int,
        allParam: String,
        webView: WebView?
    ) {
        if (act == null) return
        if (parent == null) return
        val params = allParam.split("&").toTypedArray()
        val filAndSuc = ArrayList<String>()
        for (param in params) {
            // startsWith also admits keys such as "filenameX"; they pass this filter but fall into
            // the no-op else branch below.
            if (param.startsWith("filename") ||
                param.startsWith("success")
            ) {
                filAndSuc.add(param)
            }
        }
        var fileParam = ""
        var sucParam = ""
        for (param in filAndSuc) {
            // limit = 2 keeps any later '=' inside the value, so "success=a=b" yields "a=b". A
            // piece with no '=' is skipped.
            val keyAndValue = param.split("=", limit = 2).toTypedArray()
            if (keyAndValue.size < 2) continue // 不正値
            val key = keyAndValue[0]
            var value = ""
            try {
                value = URLDecoder
                    .decode(keyAndValue[1], "UTF-8")
            } catch (e: Exception) {
                // A malformed percent-escape makes decode throw, and the value becomes "" instead
                // of aborting the parse.
                value = ""
            }
            if (key == "filename") {
                fileParam = value
            } else if (key == "success") {
                sucParam = value
            } else {
                // 処理しない。
            }
        }
        val coordPostPhotoIfo = CoordPostPhotoInfo(uploadType)
        // 成功時に遷移する先とファイル名を設定。
        coordPostPhotoIfo.fileParam = fileParam
        coordPostPhotoIfo.successParam = sucParam
        if (webView != null) {
            coordPostPhotoIfo.webView =
                webView
        }
        // Stored before the upload screen launches, so the values are already in ConfigSettings
        // when that screen runs.
        ConfigSettings.coordPostPhotoInfo = coordPostPhotoIfo
        uploadCoordinate(act, parent)
    }

    /**
     * Example: "filename=f.jpg&success=s&photo=1&tab=2&sort=new" puts "tab=2&sort=new" into
     * success_params and f.jpg and s into the map; because photo is non-empty, the picker opens.
     * If photo is absent or empty, the camera opens.
     */
    fun parseCoordPictureParam(act: Activity?, parent: Fragment?, allParam: String) {
        if (act == null) return
        if (parent == null) return
        // filename、success、photo以外のパラメータは success_params として連結して保持する。
        val params = allParam.split("&").toTypedArray()
        val filAndSuc = ArrayList<String>()
        var successParams = ""
        // Matching is by prefix, so a key such as "photos" is also withheld from success_params
        // but is then ignored by the when below.
        for (param in params) {
            if (param.startsWith("filename") ||
                param.startsWith("success") ||
                param.startsWith("photo")
            ) {
                filAndSuc.add(param)
            } else {
                // Adds "&" only between pieces, so success_params never starts with a separator.
                // An empty input gives "".
                if (0 < successParams.length) {
                    successParams += "&"
                }
                successParams += param
            }
        }

        // The map returned by initCoordParamMap is filled in here before either launch. filename
        // and success are stored only when they are present and well-formed.
        val coordParamMap = ConfigSettings.initCoordParamMap()
        coordParamMap["success_params"] = successParams
        // キー、値の読出し。
        var fileParam = ""
        var sucParam = ""
        var photoParam = ""
        for (param in filAndSuc) {
            val keyAndValue = param.split("=", limit = 2).toTypedArray()
            if (keyAndValue.size < 2) continue // 不正値
            val key = keyAndValue[0]
            var value =
                try {
                    URLDecoder.decode(keyAndValue[1], "UTF-8")
                } catch (e: Exception) {
                    ""
                }

            when (key) {
                "filename" -> {
                    fileParam = value
                    coordParamMap["filename"] =fileParam
                }
                "success" -> {
                    sucParam = value
                    coordParamMap["success"] =sucParam
                }
                "photo" -> {
                    photoParam = value
                }
                else -> {
                    // 処理しない。
                }
            }
        }
        // photo指定があれば画像選択、なければカメラ起動
        if (0 < photoParam.length) {
            selectPictureCoord(parent)
        } else {
            takePictureCoord(act, parent)
        }
    }

    fun sendEventFavorite(act: Activity?, key: String?, lxReferer: String, productId: String) {
        if (act == null) return
        // Builds a ProductInfo that holds only productId, plus a referer whose linkUrl is
        // lxReferer, to report the favorite click through NotificationUtils.
        val info = ProductInfo(
            productId = productId
        )
        val list = ProductListReferer().apply { linkUrl = lxReferer }
        NotificationUtils.notifyFavoriteClicked(act, info, list, 1, )
    }

}
