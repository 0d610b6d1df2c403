/*
 * Hosts a Flutter screen for SMS verification on the cached "reservation_engine" and exchanges
 * calls with it over the "jp.co.es.laxus/sms_verify" channel. onCreate first hands control back to
 * LaunchActivity if the engine or the login is missing. Otherwise it reads the method name and
 * phone number from the Intent, attaches the Flutter fragment, installs the channel handler and
 * invokes the chosen Dart method. Dart ends the flow by calling "finish_sms_verify", whose action
 * picks the result code given back to the caller. The handler is removed in onDestroy because the
 * cached engine outlives this activity.
 */
package jp.co.es.laxus.verify

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodChannel

import jp.co.es.laxus.R
import jp.co.es.laxus.flutter.FlutterUtils
import jp.co.es.laxus.home.AnalyticsApp
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@StabilityInferred(parameters = 0)
class SmsVerifyFlutterActivity : AppCompatActivity(), CoroutineScope {

    /**
     * This is a getter, so reading job, which is declared below, works; the scope runs on the main
     * thread and is cancelled with job in onDestroy.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
    private val job: CompletableJob = Job()

    private val TAG = SmsVerifyFlutterActivity::class.java.simpleName

    private var flutterFragment: FlutterFragment? = null

    private var channel: MethodChannel? = null

    private var methodKey = ""

    private var tel = ""

    /**
     * Returns true when the cached engine is gone or the member is not logged in. In that case it
     * reinitializes the engine, closes activities and starts LaunchActivity as a fresh task with
     * "restart" set, and onCreate must stop before touching the engine.
     */
    private fun reLaunchActivityIfNeeded(): Boolean {
        if(null == FlutterEngineCache.getInstance().get("reservation_engine") ||
            !MemberInfoUtil.isMemberLogined()) {
            DbgLog.e(TAG, "Restart all activities.")
            FlutterUtils.initEngine(applicationContext)
            AnalyticsApp.finishAllActivity()
            val intent = Intent(this, LaunchActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("restart", true)
            startActivity(intent)
            return true
        }
        return false
    }

    private fun configureFlutterEngine() {
        // Stays null when the engine is not cached, which makes the handler setup and invokeMethod
        // do nothing.
        channel =
            FlutterEngineCache.getInstance().get("reservation_engine")?.dartExecutor?.binaryMessenger?.let {
                MethodChannel(
                    it,
                    "jp.co.es.laxus/sms_verify"
                )
            }
        channel?.setMethodCallHandler { call, result ->
            DbgLog.d(TAG, "call ${call.method}")
            if(call.method == "finish_sms_verify") {
                // Dart gets its reply first; from the next line on, result names the Intent and
                // shadows the channel reply.
                result.success(null)
                // Create the result Intent with the error message
                val result = Intent().apply {
                    putExtra("errorMessage",  call.argument<String>("errorMessage"))
                }

                // Set the result of the Activity
                val returnCode = when (call.argument<String>("action")) {
                    "talk" -> RESULT_CODE_GO_TALK_AFTER_SMS_VERIFY
                    "myPage" -> RESULT_CODE_GO_MY_PAGE_AFTER_SMS_VERIFY
                    "setting" -> RESULT_CODE_GO_SETTING_AFTER_SMS_VERIFY
                    "back" -> RESULT_CODE_GO_BACK_AFTER_SMS_VERIFY
                    "errorDialog" -> RESULT_CODE_SHOW_ERROR_LOG_AFTER_SMS_VERIFY
                    else -> Activity.RESULT_OK
                }
                setResult(returnCode, result)
                finish()
            } else {
                result.notImplemented()
            }
        }
    }

    private var pendingResult: MethodChannel.Result? = null

    /**
     * Only logs Dart's answer to the invokeMethod call in launchSmsVerify.
     */
    private val channelResultHandler = object: MethodChannel.Result {
        override fun success(result: Any?) {
            DbgLog.d(TAG, "result = $result")
        }
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            DbgLog.w( TAG, "$errorCode, $errorMessage, $errorDetails")
        }
        override fun notImplemented() {
            DbgLog.e( TAG, "notImplemented")
        }
    }

    private fun launchSmsVerify() {
        val memberInfo = MemberInfoUtil.getMemberInfo()
        // Dart receives the member id, step 0 and the phone number from the Intent, or an empty
        // one when that extra is absent.
        val args: HashMap<String, Any?> = hashMapOf(
            "member_id" to memberInfo.memberId,
            "step" to TEL_CHANGE_STEP_DEFAULT,
            TEL to tel
        )
        DbgLog.e( TAG, "launchSmsVerify $args")
        channel?.invokeMethod(methodKey, args, channelResultHandler)

        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = Intent()
                setResult(Activity.RESULT_OK,  intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if(reLaunchActivityIfNeeded()) {
            return
        }

        intent.getStringExtra(METHOD_KEY)?.run {
            methodKey = this
        }
        intent.getStringExtra(TEL)?.run {
            tel = this
        }

        setContentView(R.layout.activity_reservation_flutter)

        // After recreation the FragmentManager has already restored the fragment under this tag,
        // so reusing it avoids adding a second one.
        flutterFragment =
            supportFragmentManager.findFragmentByTag(
                TAG_FLUTTER_FRAGMENT
            ) as FlutterFragment?

        if (flutterFragment == null) {
            flutterFragment =
                FlutterFragment.withCachedEngine("reservation_engine")
                    .renderMode(RenderMode.texture)
                    .build()

            val fragmentByTag = flutterFragment

            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    fragmentByTag!!,
                    TAG_FLUTTER_FRAGMENT
                )
                .commit()
        }

        // The handler must be set before the Dart method is invoked, so that a finish call coming
        // back is handled.
        configureFlutterEngine()

        launchSmsVerify()

        // Back presses go to the Flutter side instead of closing the activity directly.
        onBackPressedDispatcher.addCallback {
            flutterFragment?.onBackPressed()
        }
    }

    override fun onPostResume() {
        super.onPostResume()
        flutterFragment?.onPostResume()
    }

    override fun onDestroy() {
        // Detaching the handler keeps the longer-lived engine from calling into a destroyed
        // activity.
        channel?.setMethodCallHandler(null)
        job.cancel()
        super.onDestroy()
    }

    companion object {
        const val METHOD_SMS_VERIFY_START = "sms_verify_start"
        const val METHOD_SMS_VERIFY_TEL_CHANGE = "sms_verify_tel_change"
        const val METHOD_KEY = "method_key"
        const val TEL = "tel"
        const val TEL_CHANGE_STEP_DEFAULT = 0

        /**
         * Result codes passed to setResult for each "finish_sms_verify" action.
         */
        const val RESULT_CODE_GO_TALK_AFTER_SMS_VERIFY = 10001
        const val RESULT_CODE_GO_SETTING_AFTER_SMS_VERIFY = 10002
        const val RESULT_CODE_GO_BACK_AFTER_SMS_VERIFY = 10003
        const val RESULT_CODE_GO_MY_PAGE_AFTER_SMS_VERIFY = 10004
        const val RESULT_CODE_SHOW_ERROR_LOG_AFTER_SMS_VERIFY = 10005

        const val TAG_FLUTTER_FRAGMENT = "flutter_verify_fragment"
    }
}
