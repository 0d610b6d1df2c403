/*
 * Runs the app's launch sequence. getInitialData goes through a fixed chain of checks (network,
 * Google Play services, server status, forced update, push permission) and stops at the first one
 * that fails, after that check has shown a dialog or opened an error screen. getInitialData also
 * stores the activity and a PausedHandler, which the dialogs, fragment result listeners and temp
 * files here rely on, so it must run before getIntroInfo. getIntroInfo loads the member's intro
 * data and downloads any type-2 contents into the cache directory before returning it. Each wait
 * on a dialog or callback uses a fresh Channel: the callback calls trySend while the suspended
 * function sits in receive.
 */
package jp.co.es.laxus.launch

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AndroidViewModel
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import javax.inject.Inject
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.home.FatalErrorMessageActivity
import jp.co.es.laxus.home.MainPopupDialogFragment
import jp.co.es.laxus.member.MemberRepository
import jp.co.es.laxus.models.entity.IntroSplashInfo
import jp.co.es.laxus.models.entity.NonFatalException
import jp.co.es.laxus.onboarding.LoginRepository
import jp.co.es.laxus.push.PushUtils
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PausedHandler
import jp.co.es.laxus.utils.ShareUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * The injected repositories handle the server calls and the push timestamp and flag reads and
 * writes. The one exception is the content download, which builds its own OkHttpClient.
 */
@HiltViewModel
class LaunchViewModel @Inject constructor(
    application: Application,
    private val launchRepository: LaunchRepository,
    private val loginRepository: LoginRepository,
    private val memberRepository: MemberRepository,
    private val launchUseCase: LaunchUseCase,
) : AndroidViewModel(application) {

    /**
     * Assigned only in getInitialData. Because it is lateinit, any method that shows UI or creates
     * a temp file throws if it runs before that.
     */
    private lateinit var activity : FragmentActivity
    /**
     * Built from the same activity in getInitialData. showPopupDialog and showVersionUpDialog post
     * their fragment transactions through it.
     */
    private lateinit var pausedHandler : PausedHandler

    /**
     * Rendezvous channel: LaunchActivity's result callback hands the link to the coroutine
     * suspended in launchNextActivity, so the intro link reaches MainActivity only after onboarding
     * or intro returns. It lives here, with that coroutine, so a recreated LaunchActivity still
     * reaches it.
     */
    val waitResult = Channel<String>()

    /** Set once the launch flow has opened onboarding or the intro and waits on waitResult. */
    var waitingResult = false

    /**
     * 初期化処理を非同期で行う.
     * @return 戻り値の説明(boolean)
     * - true: 成功
     * - false: 失敗
     */
    suspend fun getInitialData(activity : FragmentActivity): Boolean {
        DbgLog.d(TAG, "startInitialProcess start")
        // Both lateinit fields are assigned before any check, because the checks below show
        // dialogs on this activity.
        this.activity = activity
        this.pausedHandler = PausedHandler(activity)
        // ネットワークチェック
        if (!checkNetwork()) {
            // A failing check has already shown its own dialog or error screen, so the caller only
            // receives false.
            return false
        }
        if (!checkGooglePlayService()) {
            return false
        }
        // 会員情報読み込み.
        MemberInfoUtil.loadMemberInfo()
        // Member info is loaded before the next steps because refreshAccessToken reads the login
        // state from it and registerDeviceToken reads registrationId from it.
        AnalyticsUtils.sendEventOnce("005_app_install")
        // サーバステータスチェック
        if (!checkServerStatus()) {
            return false
        }
        // アクセストークン再取得
        refreshAccessToken()
        // 端末トークン登録
        registerDeviceToken()
        // Token refresh and device registration return nothing, so startup continues whatever they
        // do. The update check runs after them.
        if (!checkForceUpdate()) {
            return false
        }
        // プッシュ許可チェック
        if (!checkNotification()) {
            return false
        }
        DbgLog.d(TAG, "startInitialProcess end")
        return true
    }

    /**
     * イントロデータを取得する.
     * @return 戻り値の説明(IntroSplashInfo)
     */
    suspend fun getIntroInfo() : IntroSplashInfo? {
        DbgLog.d(TAG, "getIntroInfo start")
        val memberId = memberRepository.getMemberInfo().memberId
        // A failed member fetch opens the error screen and returns null from getIntroInfo itself,
        // because the return inside onFailure is non-local. getOrThrow is therefore reached only
        // with a success.
        val response = loginRepository.getMember(memberId)
            .onFailure { error ->
                showErrorDialog("asyncMember failure", error)
                return null
            }.getOrThrow()
        val introInfo = IntroSplashInfo(response.member.introInfo)
        // Downloads finish before the info is returned. The caller gets entries that already hold
        // file URLs or have been cleared.
        getMovie(introInfo)
        return introInfo
    }

    /**
     * ページデータを取得する.
     */
    suspend fun getPageData(activity: FragmentActivity): Boolean {
        DbgLog.d(TAG, "getPageData start")
        // The activity argument is not used here. The use case does the loading, and true is
        // returned once it completes.
        launchUseCase.getPageData()
        DbgLog.d(TAG, "getPageData end")
        return true
    }

    /**
     * 動画チェック
     * 動画コンテンツをダウンロードし、introInfoにファイルのURLを設定する
     */
    private suspend fun getMovie(introInfo : IntroSplashInfo) {
        DbgLog.d(TAG, "getMovie Start")
        // Only entries 0 and 1 are examined, and only those with content type 2 are downloaded.
        // Entries of any other type pass through unchanged.
        if (introInfo.getContentType(0) == 2) {
            val remoteUrl = introInfo.getRemoteUrl(0)
            val p = getContentsFromServer(remoteUrl)
            if (p != null){
                // On success the entry receives the local file URI string from
                // getContentsFromServer. A null result calls clearContents for that entry instead.
                introInfo.setFileUrl(0, p)
            }
            else{
                introInfo.clearContents(0)
            }
        }
        if (introInfo.getContentType(1) == 2) {
            val remoteUrl = introInfo.getRemoteUrl(1)
            val p = getContentsFromServer(remoteUrl)
            if (p != null){
                introInfo.setFileUrl(1, p)
            }
            else{
                introInfo.clearContents(1)
            }
        }
        DbgLog.d(TAG, "getMovie end")
    }

    /**
     * サーバから動画等のコンテンツを取得する
     * @param url 対象ファイルのurl
     * @return 戻り値の説明(String)
     * - 変換した動画ファイル情報(uri)
     */
    private suspend fun getContentsFromServer(url : String) : String? {
        DbgLog.d(TAG, "asyncGetMovie $url start")
        // Blocking network and file I/O runs on the IO dispatcher. Every failure path yields null
        // rather than throwing.
        return withContext(Dispatchers.IO) {
            try {
                // If getTempFile returns null, file!! throws further down, and the outer catch
                // turns that into null.
                val file = getTempFile(url)
                var inputStream: InputStream? = null
                var output: FileOutputStream? = null
                val request: Request = Request.Builder().url(url).get().build()
                val client = OkHttpClient()
                // Executed through FirebasePerfOkHttpClient so that Firebase Performance records
                // the call. It runs synchronously on this IO thread.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Only 200 and 201 lead to saving the body. Any other code closes the response and
                // returns null.
                if (response.code == HttpURLConnection.HTTP_OK || response.code == HttpURLConnection.HTTP_CREATED) {
                    val headers = response.headers
                    for (i in 0 until headers.size) {
                        DbgLog.d(TAG, "${headers.name(i)}: ${headers.value(i)}")
                    }
                    // データ収集
                    try {
                        inputStream = response.body?.byteStream()
                        val data= ByteArray(4096)
                        var total: Long = 0
                        // Content-Length is used to verify the copy. For example, a length of 5000
                        // read in chunks of 4096 and 904 gives a total of 5000, so the URI is
                        // returned; a shorter read returns null. A missing length gives -1, which
                        // never equals total.
                        val fileLength: Long = response.body?.contentLength()!!
                        output = FileOutputStream(file!!)
                        // Copies in 4096-byte chunks until read returns -1 at the end of the
                        // stream.
                        var byteCount = inputStream!!.read(data)
                        while (byteCount != -1) {
                            output.write(data, 0, byteCount)
                            total += byteCount
                            byteCount = inputStream.read(data)
                        }
                        output.flush()
                        output.close()
                        if (total == fileLength) {
                            return@withContext Uri.fromFile(file).toString()
                        }
                        return@withContext null
                    }
                    catch (e: IOException) {
                        return@withContext null
                    }
                    finally {
                        // finally runs on every exit from the inner try, including the returns, so
                        // both streams are closed on each path.
                        output?.close()
                        inputStream?.close()
                    }
                }
                response.close()
                return@withContext null
            } catch (e: Exception) {
                DbgLog.e(TAG, "Exception ${e.message} ")
                e.printStackTrace()
            }
            return@withContext null
        }.also { file -> DbgLog.d(TAG, "asyncGetMovie file=$file end") }
    }

    /**
     * Constant.
     */
    companion object {
        private val TAG = LaunchViewModel::class.java.simpleName
    }

    /**
     * 強制アップデートチェックを行う.
     */
    private suspend fun checkForceUpdate(): Boolean {
        DbgLog.d(TAG, "checkForceUpdate start")

        val currentVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        // A failed version fetch becomes an empty string. That is reported through the error
        // screen and ends the launch.
        val latestVersion = launchRepository.getLatestVersion().getOrDefault("")

        DbgLog.d(TAG, "latestVersion=$latestVersion currentVersion=$currentVersion")
        if (latestVersion.isEmpty()) {

            showErrorDialog()

            return false
        }
        // Versions are compared as the numbers from versionToInt. For example, 1.9.0 (10900)
        // against 1.10.0 (11000) shows the update dialog. After the dialog's result arrives, the
        // method returns false.
        if (versionToInt(currentVersion) < versionToInt(latestVersion)) {
            showVersionUpDialog()
            return false
        }

        return true
    }

    /**
     * GooglePlayサービスのチェックを行う.
     * @return チェック結果.
     */
    private suspend fun checkGooglePlayService() : Boolean {
        DbgLog.d(TAG, "checkGooglePlayService start")
        val googleAPI = GoogleApiAvailability.getInstance()
        // Any result other than SUCCESS ends the launch: the method waits for the dialog to be
        // dismissed, finishes all activities, and returns false.
        val result = googleAPI.isGooglePlayServicesAvailable(activity)
        // GooglePlayServiceチェック
        if (result == ConnectionResult.SUCCESS) {
            return true
        } else {
            val channel = Channel<Unit>()
            // User-resolvable errors get the Play services error dialog. Other results get a
            // non-cancelable dialog whose OK button opens the Play Store page for Google Play
            // services.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result, 0)?.apply {
                    setOnDismissListener { channel.trySend(Unit) }
                }?.show()
            }
            else {
                DbgLog.i(TAG, "Google Play Service is not in service")
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.dialogmsg_confirm)
                    .setMessage(R.string.dialogMessageNoGoogle)
                    .setPositiveButton(R.string.dialogmsg_ok) { dialog, _  ->
                        ShareUtils.openPlayStore(activity, "com.google.android.gms")
                    }
                    .setOnDismissListener { channel.trySend(Unit) }
                    .setCancelable(false)
                    .show()
            }
            // Suspends until a dismiss listener calls trySend. The listener fires after user
            // input, when receive is already waiting, and on a rendezvous channel trySend succeeds
            // only then.
            channel.receive()
            AnalyticsApp.finishAllActivity()
            return false
        }
    }

    /**
     * ネットワークのチェックを行う.
     * @return チェック結果.
     */
    private suspend fun checkNetwork(): Boolean {
        DbgLog.d(TAG, "checkNetwork start")
        // ネットワークと接続がない場合
        val connManager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network shows the no-network message and stops the launch. Any non-null
        // network passes.
        val activeNetwork = connManager.activeNetworkInfo
        if (activeNetwork == null) {
            val dialogMessage = context.getString(R.string.dialogMessageNoNetwork)
            showErrorDialog(dialogMessage = dialogMessage)
            return false
        }
        return true
    }

    /**
     * プッシュ通知許可を確認する.
     * @return プッシュ通知許可の確認結果.
     */
    private suspend fun checkNotification(): Boolean {
        DbgLog.d(TAG, "asyncCheckNotification start")
        // When notifications are enabled, the popup timer is reset. If the flag set in
        // onPopupPushCheckResult is still on, the user was sent to settings and notifications are
        // now on, so the event is sent once and the flag cleared.
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            // プッシュがOFFからONになった場合
            loginRepository.clearLastPushPopTime()
            if (loginRepository.getPushCheckStart()) {
                AnalyticsUtils.sendEvent("i_02_push_fk_ok")
                loginRepository.savePushCheckStart(false)
            }
        } else {
            // プッシュがOFFの場合
            val nowTime = System.currentTimeMillis()
            val lastPopTime = loginRepository.getLastPushPopTime()
            val diffTime = nowTime - lastPopTime
            // The first time notifications are found off, only the current time is stored and no
            // popup appears. A later launch shows the popup once more than 604800000 ms have
            // passed, and showPopupDialog then stores a new time.
            if (lastPopTime == 0L) {
                loginRepository.saveLastPushPopTime(nowTime)
            } else if (diffTime > 604800000L) {
                return showPopupDialog()
            }
        }
        return true
    }

    /**
     * サーバーステータスを確認する.
     * @return ステータスの確認結果.
     */
    private suspend fun checkServerStatus(): Boolean {
        DbgLog.d(TAG, "checkServerStatus start")
        // A failed status request lets startup continue, because the non-local return gives true.
        // A successful one returns the negation of status: status true opens the error screen with
        // the server's message and stops the launch.
        return launchRepository.checkServerStatus()
            .onFailure {
                return true
            }
            .mapCatching { data ->
                if (data.status) {
                    val dialogTitle = context.getString(R.string.alert_old_android_title)
                    val dialogMessage = data.message
                    val buttonText = context.getString(R.string.dialog_btn_exit)

                    showErrorDialog(dialogTitle = dialogTitle, dialogMessage = dialogMessage, buttonText = buttonText)
                }
                !data.status
            }.getOrThrow()
    }

    /**
     * アクセストークンをリフレッシュし更新する
     */
    private suspend fun refreshAccessToken() {
        // Only a logged-in member has a token to refresh. The outcome of the refresh is not
        // checked here.
        if (MemberInfoUtil.isMemberLogined()) {
            loginRepository.refreshAccessToken()
        }
    }

    /**
     * 端末トークンを登録する
     */
    private suspend fun registerDeviceToken() {
        DbgLog.d(TAG, "registerDeviceToken start")
        // The FCM listener reports on this channel. On success PushUtils receives the token; on
        // failure the exception, or a NonFatalException, is recorded.
        val channel = Channel<Boolean>()
        // FCMにデバイス登録 (トークン取得)
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener(OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    task.exception
                    FirebaseUtils.recordException(
                        task.exception ?: NonFatalException("Fetching FCM registration token failed")
                    )
                    channel.trySend(true)
                    return@OnCompleteListener
                }
                // レスポンス受信
                PushUtils.registerDeviceToken(context, task.result)
                channel.trySend(false)
            })
        // The launch waits for the token only when no registrationId is stored yet. Otherwise the
        // callback's trySend finds no receiver and fails without blocking the callback.
        if (MemberInfoUtil.getMemberInfo().registrationId.isEmpty()) {
            // registrationIdが未登録のときはレスポンスを待つ
            DbgLog.d(TAG, "registerDeviceToken wait for response")
            channel.receive()
        }
        DbgLog.d(TAG, "registerDeviceToken end")
    }

    /**
     * ポップアップダイアログを表示し、結果を待機する.
     * @return 成功失敗.
     */
    private suspend fun showPopupDialog() : Boolean  {
        // ダイアログを出した時点でポップアップを出した時間を更新
        loginRepository.saveLastPushPopTime(System.currentTimeMillis())
        // The time is saved before the fetch, so a failed fetch also postpones the next popup. On
        // failure the error screen opens and false is returned.
        val popupInfo = loginRepository.getPopup("require_push_settings_a6").onFailure {
            showErrorDialog(logMessage = "asyncPopup failure", error = it)
            return false
        }.getOrThrow()
        AnalyticsUtils.sendEvent("i_02_push_fk_dialog")

        // The two site URLs are replaced with the fixed strings "Left" and "Right".
        // onPopupPushCheckResult compares these against the "url" entry of the result bundle.
        val popup = popupInfo
            .copy(popupLeftSiteUrl = "Left", popupRightSiteUrl = "Right")

        // The dialog is shown through pausedHandler. The result listener is registered directly on
        // the fragment manager, with the same key as the dialog tag.
        pausedHandler.handle {
            DbgLog.d(TAG, "showPopupDialog")

            MainPopupDialogFragment.newInstance(
                popupInfo = popup
            ).show(activity.supportFragmentManager, "init_popup")
        }

        val channel = Channel<Boolean>()
        activity.supportFragmentManager.setFragmentResultListener("init_popup", activity) { _, bundle ->
            onPopupPushCheckResult(result = bundle)
            channel.trySend(true)
        }
        // Resumes with true once the result is handled. After the popup has been requested, this
        // method has no path that returns false.
        return channel.receive()
    }

    /**
     * バージョンアップダイアログを表示し、結果を待機する.
     */
    private suspend fun showVersionUpDialog()  {

        val channel = Channel<Unit>()
        pausedHandler.handle {
            DbgLog.d(TAG, "showVersionUpDialog")
            VersionUpDialog().show(activity.supportFragmentManager, "changelog")
        }

        // Whatever the dialog result is, the Play Store page for this app opens before the wait
        // ends.
        activity.supportFragmentManager.setFragmentResultListener("changelog", activity) { _, _ ->
            ShareUtils.openPlayStore(activity, context.packageName)
            channel.trySend(Unit)
        }
        channel.receive()
    }

    /**
     * ダイアログボタンの結果 .
     */
    private fun onPopupPushCheckResult(result: Bundle) {
        val url = result.getString("url")
        DbgLog.d(TAG, "onPopupPushCheckResult: url=$url")

        // Only "Right" sets the push-check flag and opens this app's system details settings page.
        // Any other value, including null, does nothing.
        if (url == "Right") {
            // プッシュを許可してもらうためのアプリ設定画面に遷移
            loginRepository.savePushCheckStart(true)
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", activity.packageName, null)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * versionNameを比較用の数値に変換する.
     */
    private fun versionToInt(versionName: String): Int {
        // Empty parts are dropped, so "1..2.3" counts as three parts. Any other number of parts
        // becomes 0.
        val numArray = versionName.split(".").filter {it.isNotEmpty()}
        if (numArray.size !=  3) {
            return 0
        }

        // Non-numeric parts count as 0, and the parts are folded in base 100: "1.2.3" gives
        // (1*100+2)*100+3 = 10203.
        return numArray.map { it.toIntOrNull() ?: 0}
            .reduce { acc, element -> acc * 100 + element }
    }

    private fun getTempFile(url: String) : File? {
        return try {
            val uri = Uri.parse(url)
            val fileName = uri.lastPathSegment
            // The extension is the text after the last dot of the last path segment; for example,
            // "intro.mp4" gives ".mp4". A null segment produces the suffix ".null".
            val ext = fileName?.split(".")?.lastOrNull()
            File.createTempFile("image_", ".$ext", activity.cacheDir)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * エラーダイアログ.
     * @param logMessage ログに出力するメッセージ.
     * @param error 記録する例外(nullの場合は[NonFatalException]を記録).
     * @param dialogTitle ページタイトル
     * @param dialogMessage ページメッセージ
     * @param buttonText ボタンテキスト
     */
    private fun showErrorDialog(
        logMessage : String? = null,
        error : Throwable? = null,
        dialogTitle : String = context.getString(R.string.dialogmsg_confirm),
        dialogMessage : String = context.getString(R.string.error_common),
        buttonText : String = context.getString(R.string.dialogmsg_ok)
    ) {

        // The recorded exception is the given error, or a NonFatalException built from logMessage
        // when no error is passed.
        DbgLog.e(TAG, "error: $logMessage", error)
        FirebaseUtils.logMessage(logMessage.orEmpty())
        FirebaseUtils.recordException(error ?: NonFatalException(logMessage))

        // Nothing is shown in this activity. The error screen starts with the title, message and
        // button text as extras, and the caller returns without waiting for it.
        val intent = Intent(activity, FatalErrorMessageActivity::class.java)
        intent.putExtra("dialogTitle", dialogTitle)
        intent.putExtra("dialogMessage", dialogMessage)
        intent.putExtra("buttonText", buttonText)
        activity.startActivity(intent)
    }
}
