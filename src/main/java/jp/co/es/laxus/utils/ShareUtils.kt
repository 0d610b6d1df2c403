/*
 * Starts a share of a link or image to Facebook, Twitter, LINE, an Instagram Story, the system
 * share chooser or a share dialog fragment. Each app-specific entry point first calls
 * isShareAppInstall for the target package. When the app is present it builds an intent or a
 * Facebook SDK dialog. When it is absent, shareAppDlYesNo asks the user to confirm, and
 * openPlayStore then opens that package's store page. startFaceBookShare and startTwitterShare
 * read their values from the query string of a share URL that getUrlParam splits into "key=value"
 * parts, while the *Sns variants take their values directly; the object holds only constants.
 */
package jp.co.es.laxus.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ShareCompat
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.models.entity.SnsShareInfo
import jp.co.es.laxus.webview.SnsShareDialogFragment

object ShareUtils {

    const val AUTHORITIES_JP = "jp.co.es.laxus.fileprovider"

    /**
     * These package names serve both for the install check and as the store id that openPlayStore
     * opens when the app is missing.
     */
    private const val PACKAGE_FACEBOOK = "com.facebook.katana"
    private const val PACKAGE_TWITTER = "com.twitter.android"
    private const val PACKAGE_LINE = "jp.naver.line.android"
    private const val PACKAGE_INSTAGRAM = "com.instagram.android"

    const val URL_FACEBOOK_SHARE = "www.facebook.com/share.php"
    const val URL_TWITTER_SHARE = "twitter.com/share"

    /**
     * The same value is the request code of the PendingIntent and of startActivityForResult in
     * startShareCompatSns, so onActivityResult can match the chooser's result by it.
     */
    const val REQ_CODE_SNS_COMPAT = 101

    const val STORY_FILE_NAME = "story_image.png"

    const val SNS_SHARE_INFO = "sns_share_info"

    @Suppress("ConstPropertyName")
    const val SNS_SHARE_INFO_MAX_PARAM = 6

    /**
     * SNSシェアに必要なURLパラメータ取得
     */
    private fun getUrlParam(url: String): Array<String>? {
        var paramArray: Array<String>? = null

        url.indexOf(("?")).also { idx ->
            if (idx >= 0) {
                // SNSのURL以降をデコードしてパースしやすくする
                val param = url.substring(idx + 1)
                val decParam = StringUtils.decodeParam(param)!!
                // 各SNS毎のパラメータは & が区切り文字になっている
                paramArray = decParam.split(("&").toRegex())
                    .toTypedArray()
            }
        }

        return paramArray
    }

    /** アプリがインストールされているか判定
     * @param con コンテキスト
     * @param packageName 判定するアプリパッケージ名
     * @return true=アプリがインストールされている
     */
    private fun isShareAppInstall(con: Context, packageName: String): Boolean {
        // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching the
        // next assignment means the package is installed.
        var isInstall = false
        try {
            // アプリがインストールされているかチェック
            con.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            isInstall = true
        } catch (e: PackageManager.NameNotFoundException) {
            isInstall = false
        }

        return isInstall
    }

    /** 「アプリが入っていません」ダイアログ表示
     * @param con コンテキスト
     * @param packageName アプリパッケージ名
     * @param appName : アプリ名
     */
    private fun shareAppDlYesNo(con: Context, packageName: String, appName: String) {
        // 「playStoreに遷移しますか」表示
        val playStoreSrc = con.resources.getString(R.string.launch_google_play_store_or_cancel)
        // appName is passed twice so that the format string can show it in two places;
        // String.format ignores arguments the pattern does not use.
        val dialogMsg = String.format(playStoreSrc, appName, appName)
        // The confirm button opens the store, and the cancel button's empty handler just lets the
        // dialog close.
        MaterialAlertDialogBuilder(con)
            .setTitle(con.getString(R.string.dialogmsg_confirm))
            .setMessage(dialogMsg)
            .setPositiveButton(
                con.getString(R.string.dialogmsg_ok)
            ) { dialog, which -> openPlayStore(con, packageName) }
            .setNegativeButton(
                con.getString(R.string.dialogmsg_cancel)
            ) { dialog, which -> }
            .show()
    }

    /**
     * PlayStoreに遷移
     */
    fun openPlayStore(con: Context, packageName: String) {
        // The market: scheme is handled by a store app; when no activity can handle it, the catch
        // below opens the store's web page instead.
        val uri = "market://details?id=$packageName".toUri()
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET
            )
        }
        try {
            con.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // This fallback start has no catch of its own, so a failure here reaches the caller.
            con.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    "http://play.google.com/store/apps/details?id=$packageName".toUri()
                )
            )
        }

    }

    /**
     * Facebook INTENT呼び出し.
     */
    fun startFaceBookShare(act: Activity, url: String) {
        getUrlParam(url)?.let { param ->
            if (param.isNotEmpty() && param[0].startsWith("u=")) {
                val shareUrl = param[0].substring(2)
                var isInstall = isShareAppInstall(act, PACKAGE_FACEBOOK)
                if (isInstall) {
                    val dialog = ShareDialog(act)
                    // When the SDK reports that it cannot show link content, the method ends
                    // without showing anything and without the install dialog.
                    if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                        dialog.show(
                            ShareLinkContent.Builder()
                                .setContentUrl(shareUrl.toUri())
                                .build()
                        )
                    }
                } else {
                    val strAppName =
                        act.resources.getString(R.string.app_name_facebook)
                    shareAppDlYesNo(act, PACKAGE_FACEBOOK, strAppName)
                }
            }
        }
    }

    /**
     * Facebook INTENT呼び出し.
     */
    fun startFaceBookShareSns(act: Activity, url: String) {
        // Unlike startFaceBookShare, the URL is shared as given with no query parsing, and the
        // KARTE event is sent only after the dialog has been shown.
        DbgLog.d("ShareUtils", "startFaceBookShare url = $url")
        var isInstall = isShareAppInstall(act, PACKAGE_FACEBOOK)
        if (isInstall) {
            val dialog = ShareDialog(act)
            if (ShareDialog.canShow(ShareLinkContent::class.java)) {
                val shareContent = ShareLinkContent.Builder()
                    .setContentUrl(url.toUri())
                    .build()
                dialog.show(shareContent)
                // KARTE Share bag (Facebook Share)
                KarteUtils.sendEvent("v_click", mapOf("vname" to "share_bag", "application" to "Facebook"))
            }
        } else {
            val strAppName =
                act.resources.getString(R.string.app_name_facebook)
            shareAppDlYesNo(act, PACKAGE_FACEBOOK, strAppName)
        }

    }

    /**
     * InstagramストーリーのINTENT呼び出し.
     */
    fun startInstagramStoryShareSns(context: Context, uri: Uri?, launcher: ActivityResultLauncher<Intent>) {
        // A null image URI ends the call with no dialog and no event.
        if (uri == null) {
            return
        }
        DbgLog.d("ShareUtils", "startInstagramShare uri = $uri")
        var isInstall = isShareAppInstall(context, PACKAGE_INSTAGRAM)
        if (isInstall) {
            startInstagramStoryIntent(context, uri, launcher)
        } else {
            val strAppName =
                context.resources.getString(R.string.app_name_instagram)
            shareAppDlYesNo(context, PACKAGE_INSTAGRAM, strAppName)
        }
    }

    /**
     *  Instagram storyシェアのintent起動
     *  @param context アクティビティコンテキスト
     *  @param stickerAssetUri Stickerファイルのuri
     */
    private fun startInstagramStoryIntent(
        context: Context,
        stickerAssetUri: Uri,
        launcher: ActivityResultLauncher<Intent>
    ) {
        // The sticker URI is passed as the interactive asset, and the source_application extra
        // carries the app's Facebook app id.
        val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
            putExtra("source_application",
                context.getString(R.string.facebook_app_id) // Facebook AppID
            )
            type = "image/jpeg"
            putExtra("interactive_asset_uri", stickerAssetUri)
            putExtra("top_background_color", "#b67c2d")
            putExtra("bottom_background_color", "#ffc16d")
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // Besides the intent flag, read access to the URI is granted directly to the Instagram
        // package so that it can open the sticker.
        context.grantUriPermission(
            "com.instagram.android",
            stickerAssetUri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )
        // When no activity resolves the action, nothing is launched and no event is sent.
        // Launching through the ActivityResultLauncher returns the result to the launcher's
        // registered callback.
        if (context.packageManager.resolveActivity(intent, 0) != null) {
            launcher.launch(intent)
            // KARTE Share bag (Instagram Story Share)
            KarteUtils.sendEvent("v_click", mapOf("vname" to "share_bag", "application" to "Instagram"))
        }
    }

    /**
     * LINE INTENT呼び出し.
     */
    fun startLineShareSns(con: Context, url: String, msg: String) {
        // 「テキスト＋ＵＲＬ」
        val uriStr = try {
            URLEncoder.encode(msg + "\n" + url, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            null
        }
        var isInstall = isShareAppInstall(con, PACKAGE_LINE)
        if (isInstall) {
            // KARTE Share bag (Line Share)
            KarteUtils.sendEvent("v_click", mapOf("vname" to "share_bag", "application" to "LINE"))
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            intent.data = "line://msg/text/$uriStr".toUri()
            con.startActivity(intent)
        } else {
            val strAppName =
                con.resources.getString(R.string.app_name_line)
            shareAppDlYesNo(con, PACKAGE_LINE, strAppName)
        }

    }

    /**
     * ShareCompat Share(RECEIVER使用) INTENT呼び出し.
     * @param act アクティビティ
     * @param url シェアURL
     * @param subject シェアタイトル
     * @param message : シェアテキスト
     * @param logging : シェア先をReceiverで計測しない場合(false指定)
     */
    fun startShareCompatSns(
        act: Activity?,
        url: String,
        subject: String?,
        message: String,
        logging: Boolean = true
    ) {
        // A null activity makes the call return with no effect.
        if (act == null) return

        // A non-null subject gets a trailing newline, and a null subject is passed on as null. The
        // shared text is the message, a newline, then the URL.
        val mIntentBuilder = ShareCompat.IntentBuilder(act)
            .setSubject(subject?.let { "$it\n" })
            .setText("$message\n$url")
            .setType("text/plain")

        val intent = mIntentBuilder.createChooserIntent()
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // With logging, the system sends the component the user picked to ShareReceiver through
        // this IntentSender. FLAG_MUTABLE lets the system add that component to the broadcast, and
        // FLAG_UPDATE_CURRENT reuses one PendingIntent per request code.
        if (logging) {
            // 選択されたシェア先を BroadcastReceiver で受け取る
            intent.putExtra(
                Intent.EXTRA_CHOSEN_COMPONENT_INTENT_SENDER,
                PendingIntent.getBroadcast(
                    act,
                    REQ_CODE_SNS_COMPAT,
                    Intent(act, ShareReceiver::class.java),
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                ).getIntentSender()
            )
        }
        act.startActivityForResult(
            intent,
            REQ_CODE_SNS_COMPAT
        )
    }

    /**
     * Twitter INTENT呼び出し.
     * @param con コンテキスト
     * @param url SNSシェアタグ
     */
    fun startTwitterShare(con: Context, url: String?) {
        getUrlParam(url!!)?.let { param ->
            var title = ""
            var hash = ""
            var url = ""
            param.forEach {
                if (it.startsWith("url=")) {
                    url = it.substring(4)
                }
                if (it.contains("text=")) {
                    title = it.substring(it.indexOf("text=") + 5)
                }
                if (it.contains("hashtags=")) {
                    hash = it.substring(it.indexOf("hashtags=") + 9)
                }
            }

            // At least three parts are needed whichever keys matched. With fewer, nothing happens,
            // not even the install dialog.
            if (param.size >= 3) {

                var isInstall = isShareAppInstall(con, PACKAGE_TWITTER)
                if (isInstall) {

                    try {
                        val shareText = if (title.isEmpty()) {
                            if (hash.isNotEmpty())
                                "$hash\n$url"
                            else
                                url
                        } else {
                            "$title\n$hash\n$url"
                        }
                        // The explicit component targets the Twitter composer directly. If
                        // starting it throws, for example because the activity is not found, the
                        // empty catch below ends the call silently.
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.setClassName(
                            PACKAGE_TWITTER,
                            "com.twitter.composer.ComposerActivity"
                        )
                        intent.type = "text/plain"
                        intent.putExtra(Intent.EXTRA_TEXT, shareText)
                        con.startActivity(intent)
                    } catch (e: Exception) {
                    }
                } else {
                    val strAppName =
                        con.resources.getString(R.string.app_name_twitter)
                    shareAppDlYesNo(con, PACKAGE_TWITTER, strAppName)
                }
            }
        }
    }

    /**
     * DEEPLINKからのTwitter INTENT呼び出し.
     * @param act アクティビティ
     * @param twUrl : deepLinkのURLパラメータ 'twUrl'
     * @param twTag : deepLinkのURLパラメータ 'twTag'
     * @param twText : deepLinkのURLパラメータ 'twText'
     */
    fun startTwitterShareSns(act: Activity, twUrl: String, twTag: String, twText: String) {
        DbgLog.d("ShareUtils", "startTwitterShare twUrl = $twUrl")
        var isInstall = isShareAppInstall(act, PACKAGE_TWITTER)
        if (isInstall) {
            try {
                // KARTE Share bag (Twitter Share)
                KarteUtils.sendEvent("v_click", mapOf("vname" to "share_bag", "application" to "Twitter"))
                // The text always has three lines, even when twTag or twText is empty. The KARTE
                // event is sent before the activity starts, so it is recorded even if the start
                // then fails.
                val shareText = "$twText\n$twTag\n$twUrl"
                val intent = Intent(Intent.ACTION_SEND)
                intent.setClassName(
                    PACKAGE_TWITTER,
                    "com.twitter.composer.ComposerActivity"
                )
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, shareText)
                act.startActivity(intent)
            } catch (e: Exception) {
                DbgLog.d("ShareUtils", "startTwitterShareSns e.message = ${e.message}")
            }
        } else {
            val strAppName =
                act.resources.getString(R.string.app_name_twitter)
            shareAppDlYesNo(act, PACKAGE_TWITTER, strAppName)
        }
    }

    /**
     * SnsShareDialogFragment の表示
     */
    fun callSnsShareActivity(
        activity: FragmentActivity?,
        snsShareInfo: SnsShareInfo
    ) {
        // A null activity is ignored. The tag "sns_share_dialog" names the dialog in the
        // activity's support FragmentManager.
        activity ?: return
        val dialogFragment = SnsShareDialogFragment.newInstance(snsShareInfo)
        val ft = activity.supportFragmentManager
        dialogFragment.show(ft, "sns_share_dialog")
    }
}
