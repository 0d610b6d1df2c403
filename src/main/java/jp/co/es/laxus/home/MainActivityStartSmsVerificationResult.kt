/*
 * Waits one second, then acts on the SMS verification result code. Two codes open the app web view
 * at an API path, one only logs, and one presses the toolbar's my-page button. Another shows the
 * SMS verification alert for the given phone number, and any other code does nothing.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils

import kotlinx.coroutines.delay

/**
 * This is a suspend function, so it must run in a coroutine; the activity's toolbar and dialog are
 * used only after the delay.
 */
suspend fun onSmsVerificationResult(resultCode: Int, activity:MainActivity, phoneNumber: String?)
{
    // 少し待ってから結果を処理する
    delay(1000L)
    when (resultCode) {
        10001 -> {
            // トークへ遷移
            DbgLog.d(MainActivity.TAG, "SmsVerifyFlutterActivity RESULT_CODE_GO_TALK")
            SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/talk/index"))
        }
        10002 -> {
            // アカウント設定画面へ遷移
            DbgLog.d(MainActivity.TAG, "SmsVerifyFlutterActivity RESULT_CODE_GO_SETTING")
            SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/setting/account"))
        }
        10003 -> {
            // 何もしない
            DbgLog.d(MainActivity.TAG, "SmsVerifyFlutterActivity RESULT_CODE_GO_BACK")
        }
        10004 -> {
            // マイページへ遷移
            DbgLog.d(MainActivity.TAG, "SmsVerifyFlutterActivity RESULT_CODE_GO_MY_PAGE")
            activity.toolbar.doButtonProcess(ButtonType.MYPAGE)
        }
        // Only this branch uses phoneNumber, which is passed on unchanged and may be null.
        10005 -> {
            // SMS認証アラートを出す
            activity.startSmsVerifyAlertDialog(phoneNumber)
        }
    }

}
