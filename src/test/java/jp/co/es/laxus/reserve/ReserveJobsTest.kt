/*
 * Runs one reservation from the web page through ReservationFlutterActivity and its cached Flutter
 * engine, then back to MainActivity. The web bridge call starts the activity, which posts
 * start_booking to Dart. The test then plays Dart's part by calling invokeAppMethod on the
 * engine's DartExecutor: it reads member info, answers the card.io scan through
 * CardIOResultActivity and finishes with an action. Each hand-off between activities is done with
 * shadow receiveResult, which passes the finished activity's result code and intent to the
 * activity that started it.
 */
package jp.co.es.laxus.reserve

import android.app.Activity
import android.content.Intent
import io.card.payment.CardIOActivity
import io.card.payment.CreditCard
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor.CapturedResult
import jp.co.es.laxus.flutter.FlutterUtils
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.AppWebFragment
import jp.co.es.laxus.testing.Bridge
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReserveJobsTest {
    @get:Rule
    val process = AppHost.Process()

    /**
     * J47: the reserve page opens the Flutter reservation screen, which starts Dart's booking,
     * answers Dart's calls (member, card.io scan) and ends with the result Dart chose.
     */
    @Test
    fun reservationScreenRunsOnTheFlutterEngine() {
        val main = AppHost.startMain()
        // Loads the reserve page for product 101 into the inner web fragment; settle gives it time
        // to attach before the bridge is called.
        SinglePgFmtUtils.setupAppWebViewFmt(AppConfig.getApiURL("/reserve/index/101/for_app"))
        AppHost.settle(300)
        // The bridge call passes the page's arguments; the second, "101", reaches Dart as
        // product_id.
        Bridge(Screen.webViewOf(SinglePgFmtUtils.getInnerFragment()!!)).call("callReservationActivity", "laxus-app", "101", "5", "3")
        val start = Screen.nextStarted(main)
        val reserve = Robolectric.buildActivity(ReservationFlutterActivity::class.java, start).setup().get()
        // The engine is cached under RESERVATION_ENGINE, so the test reaches the same DartExecutor
        // the activity uses, whose messagesToDart lists what the app sent.
        val dart = FlutterEngineCache.getInstance().get(FlutterUtils.RESERVATION_ENGINE)!!.dartExecutor

        // last picks the latest message on the reservation channel, which is the one this activity
        // sent.
        val booking = dart.messagesToDart.last { it.channel == FlutterUtils.METHOD_CHANNEL_RESERVATION }.methodCall
        assertEquals("start_booking", booking.method)
        assertEquals("1001", booking.argument<String>("member_id"))
        assertEquals("101", booking.argument<String>("product_id"))
        // These calls are made as if from Dart on the common channel: member info must succeed,
        // and get_host must return the API base URL.
        val member = dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_COMMON, "get_member_info", null)
        assertEquals(CapturedResult.Status.SUCCESS, member.status)
        assertEquals(AppConfig.getApiURL(), dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_COMMON, "get_host", null).result)

        // open_card_io gets no answer at once; scan.result is filled only after the scan round
        // trip below.
        val scan = dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_RESERVATION, "open_card_io", null)
        val cardIntent = shadowOf(reserve).nextStartedActivityForResult.intent
        // CardIOResultActivity sits between the Flutter screen and card.io: it starts
        // CardIOActivity and finishes with the converted result.
        val cardIO = Robolectric.buildActivity(CardIOResultActivity::class.java, cardIntent).setup().get()
        val scanner = shadowOf(cardIO).nextStartedActivityForResult.intent
        assertEquals(CardIOActivity::class.java.name, scanner.component?.className)
        // The card has expiry month 3 and year 2027.
        val card = Intent().putExtra("io.card.payment.scanResult", CreditCard("4111111111111111", 3, 2027, "123", null, null))
        shadowOf(cardIO).receiveResult(scanner, Activity.RESULT_OK, card)
        assertTrue(cardIO.isFinishing)
        shadowOf(reserve).receiveResult(cardIntent, shadowOf(cardIO).resultCode, shadowOf(cardIO).resultIntent)
        // The app turns the scan into strings: the year 2027 becomes "27" and the month 3 becomes
        // "03".
        assertEquals(mapOf("number" to "4111111111111111", "expire_year" to "27", "expire_month" to "03"), scan.result)

        // The action "point" finishes with RESULT_CODE_GO_POINT, and MainActivity, given that
        // result, loads /setting/point into the inner web fragment.
        dart.invokeAppMethod(FlutterUtils.METHOD_CHANNEL_RESERVATION, "finish_reservation", mapOf("action" to "point"))
        assertTrue(reserve.isFinishing)
        assertEquals(ReservationFlutterActivity.RESULT_CODE_GO_POINT, shadowOf(reserve).resultCode)
        shadowOf(main).receiveResult(start, shadowOf(reserve).resultCode, shadowOf(reserve).resultIntent)
        val point = AppConfig.getApiURL("/setting/point")
        AppHost.settle(20_000) { (SinglePgFmtUtils.getInnerFragment() as? AppWebFragment)?.currentWebView?.let { shadowOf(it).lastLoadedUrl } == point }
        assertEquals(point, shadowOf((SinglePgFmtUtils.getInnerFragment() as AppWebFragment).currentWebView).lastLoadedUrl)
    }
}
