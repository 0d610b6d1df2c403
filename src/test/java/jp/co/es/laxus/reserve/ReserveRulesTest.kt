/*
 * Checks how the Flutter screens end and what MainActivity does with their results. Each case
 * builds the activity with Robolectric and plays Dart's part by invoking finish_reservation or
 * finish_sms_verify on the reservation engine's DartExecutor. It then reads the result code from
 * the activity's shadow. MainActivity's handling is checked by delivering such codes to its result
 * launchers. The case without a member builds the screen with no member stored.
 */
package jp.co.es.laxus.reserve

import android.app.Activity
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngineCache
import jp.co.es.laxus.flutter.FlutterUtils
import jp.co.es.laxus.launch.LaunchActivity
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.verify.SmsVerifyFlutterActivity
import jp.co.es.laxus.webview.AppWebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReserveRulesTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * This is a getter, so each use looks up the engine again after an activity has been built;
     * the reservation screen and the SMS screen are both answered through this executor.
     */
    private val dart get() = FlutterEngineCache.getInstance().get(FlutterUtils.RESERVATION_ENGINE)!!.dartExecutor

    /** Each action Dart ends the reservation with becomes its result code; a redirect carries its address. */
    @Test
    fun finishActionsBecomeResultCodes() {
        AppHost.startMain()
        // Maps Dart's action names to the expected result codes; an unknown action and a null
        // action both fall back to RESULT_OK.
        val expected = mapOf(
            "home" to 10001, "point" to 10002, "mypage" to 10003, "back" to 10004, "talk" to 10007,
            "reload" to 10008, "sms_verify" to 10009, "other" to Activity.RESULT_OK, null to Activity.RESULT_OK,
        )
        for ((action, code) in expected) {
            // A new activity is built for each action, so the newest screen answers each
            // finish_reservation.
            val reserve = Robolectric.buildActivity(ReservationFlutterActivity::class.java,
                Intent().putExtra(ReservationFlutterActivity.INPUT_KEY, "app-verify-id")).setup().get()
            dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_RESERVATION, "finish_reservation", mapOf("action" to action))
            assertEquals("action $action", code, shadowOf(reserve).resultCode)
        }
        val reserve = Robolectric.buildActivity(ReservationFlutterActivity::class.java).setup().get()
        dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_RESERVATION, "finish_reservation",
            mapOf("action" to "redirect_uri", "uri" to "https://shop.example/done"))
        // "redirect_uri" gives result code 1303 and puts the uri into the result Intent under
        // INTENT_KEY_REDIRECT_URL.
        assertEquals(1303, shadowOf(reserve).resultCode)
        assertEquals("https://shop.example/done", shadowOf(reserve).resultIntent.getStringExtra(ReservationFlutterActivity.INTENT_KEY_REDIRECT_URL))

        // The SMS screen has its own codes that reuse the same numbers: "talk" is 10001 here,
        // while "home" is 10001 for reservations, so a code alone does not show which screen
        // ended.
        val sms = mapOf("talk" to 10001, "setting" to 10002, "back" to 10003, "myPage" to 10004, "errorDialog" to 10005, "x" to Activity.RESULT_OK)
        for ((action, code) in sms) {
            val verify = Robolectric.buildActivity(SmsVerifyFlutterActivity::class.java,
                Intent().putExtra(SmsVerifyFlutterActivity.METHOD_KEY, "sms_verify_start")).setup().get()
            dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_SMS_VERIFY, "finish_sms_verify", mapOf("action" to action, "errorMessage" to "e"))
            assertEquals("sms action $action", code, shadowOf(verify).resultCode)
        }
        // Starting with the METHOD_KEY value "sms_verify_start" makes the screen send that method
        // to Dart on the SMS channel.
        assertEquals("sms_verify_start", dart.messagesToDart.last { it.channel == FlutterUtils.METHOD_CHANNEL_SMS_VERIFY }.methodCall.method)
    }

    /** MainActivity routes the Flutter screens' results: a card redirect opens its page, SMS "setting" opens account settings. */
    @Test
    fun mainRoutesFlutterResults() {
        val main = AppHost.startMain()
        // Launching through MainActivity's own launcher registers the result callback, which the
        // test then triggers with receiveResult.
        main.startIntentCardInputStart.launch(Intent(main, ReservationFlutterActivity::class.java))
        val card = Screen.nextStarted(main)
        // Result code 1303 with a redirect URL makes MainActivity load that URL into the inner web
        // fragment.
        shadowOf(main).receiveResult(card, 1303,
            Intent().putExtra(ReservationFlutterActivity.INTENT_KEY_REDIRECT_URL, AppConfig.getApiURL("/setting/card")))
        AppHost.settle(300)
        assertEquals(AppConfig.getApiURL("/setting/card"), loadedInner())

        main.startSmsVevification.launch(Intent(main, SmsVerifyFlutterActivity::class.java))
        val sms = Screen.nextStarted(main)
        // Code 10002 from the SMS screen is "setting", which MainActivity turns into
        // /setting/account.
        shadowOf(main).receiveResult(sms, 10002, Intent())
        AppHost.settle(20_000) { loadedInner() == AppConfig.getApiURL("/setting/account") }
        assertEquals(AppConfig.getApiURL("/setting/account"), loadedInner())
    }

    /** Without a member the Flutter screen builds nothing and restarts the app from LaunchActivity. */
    @Test
    fun withoutMemberTheAppRestarts() {
        // The server is made ready and the member is cleared, so the screen starts with no member
        // stored.
        AppHost.server
        MemberInfoUtil.clearMemberInfo()
        val reserve = Robolectric.buildActivity(ReservationFlutterActivity::class.java).setup().get()
        val restart = shadowOf(reserve).nextStartedActivity
        assertEquals(LaunchActivity::class.java.name, restart.component?.className)
        // The restart Intent carries the extra restart=true.
        assertTrue(restart.getBooleanExtra("restart", false))
    }

    /**
     * Returns the URL last loaded by the inner web fragment's WebView, or null while the fragment
     * or its WebView does not exist.
     */
    private fun loadedInner(): String? =
        (SinglePgFmtUtils.getInnerFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl }
}
