/*
 * Maps a numeric result code onto toolbar navigation, an in-app web page or an SMS verification
 * launch. Codes not listed in the when do nothing once the delay ends.
 */
package jp.co.es.laxus.home

import android.content.Intent
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.verify.SmsVerifyFlutterActivity
import kotlinx.coroutines.delay

// Waits one second, then opens the screen that matches the given result code.
internal suspend fun launchReservationResult(
    resultCode: Int,
    activity: MainActivity
) {
    // The delay suspends rather than blocks, so cancelling the coroutine during this second skips
    // the navigation entirely.
    delay(1000)
    when (resultCode) {
        10007 -> {
            activity.toolbar.focusButton(ButtonType.MYPAGE);
            SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/talk/index/3"))
        }
        10009 -> {
            DbgLog.d("dev TAG", "RESULT_CODE_SMS_VERIFY")
            // The intent's context is the companion MainActivity.activity, not the activity
            // parameter.
            val smsIntent = Intent(MainActivity.activity, SmsVerifyFlutterActivity::class.java)
            smsIntent.putExtra("method_key", "sms_verify_start")
            activity.startSmsVevification.launch(smsIntent)
        }
        // Unlike 10007 and 10002, which focus a button and load a URL, this code and 10003 run the
        // toolbar's full button process.
        10001 -> {
            activity.toolbar.doButtonProcess(ButtonType.HOME)
        }
        10002 -> {
            activity.toolbar.focusButton(ButtonType.MYPAGE);
            SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/setting/point"))
        }
        10003 -> {
            activity.toolbar.doButtonProcess(ButtonType.MYPAGE)
        }
    }
}
