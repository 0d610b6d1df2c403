/*
 * Hosts a Flutter screen, running on the engine cached as "reservation_engine", for several member
 * flows, and picks the flow from the INPUT_KEY extra. onCreate first checks that the engine is
 * cached and the member is logged in, and otherwise restarts the app from LaunchActivity. It then
 * attaches the fragment and sets up the channel, and only then sends a Dart method with the member
 * id and intent data, since every launch method needs the channel. Dart calls back on the same
 * channel, either to scan a card (answered later through pendingResult) or to finish with a result
 * code mapped from an action string.
 */
package jp.co.es.laxus.reserve

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import io.card.payment.CreditCard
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
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ReservationFlutterActivity : AppCompatActivity(), CoroutineScope {
    companion object {
        /**
         * Custom result codes passed to setResult by the finish_reservation handler, one for each
         * action string Dart can send.
         */
        const val RESULT_CODE_GO_HOME = 10001
        const val RESULT_CODE_GO_POINT = 10002
        const val RESULT_CODE_GO_MY_PAGE = 10003
        const val RESULT_CODE_GO_BACK = 10004
        const val RESULT_CODE_GO_TALK_REGISTER_LATER = 10007
        const val RESULT_CODE_RELOAD_WEB = 10008
        const val RESULT_CODE_SMS_VERIFY = 10009

        const val TAG_FLUTTER_FRAGMENT = "flutter_reservation_fragment"
        /**
         * INPUT_KEY selects the Dart flow; INPUT_CALL_TYPE reaches Dart as "lxreferer" or as
         * "rental_id", depending on the flow.
         */
        const val INPUT_KEY = "input_key"
        const val INPUT_CALL_TYPE = "input_call_type"
        const val PRODUCT_ID = "product_id"
        const val PRODUCT_UNIT_ID = "product_unit_id"
        const val DELIVERY_TIME = "delivery_time"
        /**
         * Extra filled only for the "redirect_uri" action, with the "uri" argument from Dart.
         */
        const val INTENT_KEY_REDIRECT_URL = "key_redirect_url"
    }

    private val TAG = ReservationFlutterActivity::class.java.simpleName
    private val job = Job()
    private var flutterFragment: FlutterFragment? = null
    private var channel: MethodChannel? = null
    /**
     * Holds Dart's reply object for open_card_io until the scanner activity returns. A second call
     * made before then replaces it, so the earlier call is never answered.
     */
    private var pendingResult: MethodChannel.Result? = null // Save pending result
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * A missing extra becomes an empty string, which matches no branch of the when in onCreate, so
     * no Dart flow is started.
     */
    private var inputKey: String = ""
    private var inputType: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 再起動するので、Flutterまわりの実体化をしないようにする対応。
        if (reLaunchActivityIfNeeded()) return

        inputKey = intent.getStringExtra(INPUT_KEY) ?: ""
        inputType = intent.getStringExtra(INPUT_CALL_TYPE) ?: ""

        setContentView(R.layout.activity_reservation_flutter)

        // Fragment 作成
        flutterFragment = supportFragmentManager.findFragmentByTag(TAG_FLUTTER_FRAGMENT) as FlutterFragment?
        if (flutterFragment == null) {
            // withCachedEngine needs an engine under "reservation_engine" in FlutterEngineCache;
            // reLaunchActivityIfNeeded has already confirmed that one is there.
            val newFlutterFragment = FlutterFragment
                .withCachedEngine("reservation_engine")
                .renderMode(RenderMode.texture)
                .build<FlutterFragment>()
            flutterFragment = newFlutterFragment

            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragment_container,
                    newFlutterFragment,
                    TAG_FLUTTER_FRAGMENT
                )
                .commit()
        }

        // Must run before the launch calls below. If the engine were missing, channel would stay
        // null and every invokeMethod would be skipped.
        configureFlutterEngine()

        when (inputKey) {
            "laxus-app-card-register" -> launchCardInfo(false)
            "laxus-app-card-update" -> launchCardInfo(true)
            "laxus-app" -> launchReservation()
            "rental-user-picture" -> launchRentalUserPicture()
            "laxus-app-verify-id" -> launchUserVerificationInfo()
            "laxus-cash-card-register" -> launchLaxusCash()
            "return-user-picture" -> launchReturnUserPicture()
            "shipping-user-picture" -> launchShippingUserPicture()
        }

        // Every back press goes to Flutter. This callback never finishes the activity, so leaving
        // is up to the fragment or to Dart calling finish_reservation.
        onBackPressedDispatcher.addCallback {
            flutterFragment?.onBackPressed()
        }
    }

    /**
     * FlutterFragment needs these activity callbacks forwarded by its host; the methods below do
     * the same for resume, permissions, memory and leave-hint events.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        flutterFragment?.onNewIntent(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        flutterFragment?.onPostResume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        flutterFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        flutterFragment?.onTrimMemory(level)
    }

    override fun onUserLeaveHint() {
        flutterFragment?.onUserLeaveHint()
    }

    override fun onDestroy() {
        // The cached engine outlives this activity, so clearing the handler stops the engine from
        // keeping this activity reachable through the lambda.
        channel?.setMethodCallHandler(null)
        super.onDestroy()
    }

    private fun configureFlutterEngine() {
        // Without a cached engine, no camera view factory is registered and channel stays null.
        val engine = FlutterEngineCache.getInstance().get("reservation_engine") ?: return

        val mVerificationCameraFactory = VerificationCameraFactory(engine.dartExecutor.binaryMessenger)
        // Registers the factory under the view type name that Dart uses to embed the verification
        // camera.
        engine.platformViewsController.registry.registerViewFactory("platform_view/verification_camera",
            mVerificationCameraFactory
        )

        channel = MethodChannel(engine.dartExecutor.binaryMessenger, "jp.co.es.laxus/reservation")
        channel?.setMethodCallHandler { call, result ->
            DbgLog.d(TAG, "call ${call.method}")
            when (call.method) {
                "open_card_io" -> {
                    // Not answered here; startIntentOpenCardIO replies once the scanner activity
                    // returns.
                    pendingResult = result
                    openCardIO()
                }
                "finish_reservation" -> {
                    val data = Intent()
                    // For example, action "point" gives 10002, while a missing or unrecognised
                    // action gives RESULT_OK.
                    val resultCode = when(call.argument<String>("action")) {
                        null -> Activity.RESULT_OK
                        "home" -> RESULT_CODE_GO_HOME
                        "point" -> RESULT_CODE_GO_POINT
                        "mypage" -> RESULT_CODE_GO_MY_PAGE
                        "back" -> RESULT_CODE_GO_BACK
                        "talk" -> RESULT_CODE_GO_TALK_REGISTER_LATER
                        "reload" -> RESULT_CODE_RELOAD_WEB
                        "sms_verify" -> RESULT_CODE_SMS_VERIFY
                        "redirect_uri" -> {
                            data.putExtra(INTENT_KEY_REDIRECT_URL, call.argument<String>("uri"))
                            // The "uri" extra is put even when the argument is absent, in which
                            // case it is null.
                            1303
                        }
                        else -> Activity.RESULT_OK
                    }
                    // Dart gets its reply before the activity sets its result and finishes.
                    result.success(null)
                    setResult(resultCode, data)
                    finish()
                }
                else -> {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Registered as a property initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val startIntentOpenCardIO = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("io.card.payment.scanResult")) {
            val scanResult: CreditCard? = data.getParcelableExtra("io.card.payment.scanResult")
            val cardMap: MutableMap<String, String> = HashMap()
            // Spaces are stripped from the formatted number, so "4111 1111 1111 1111" becomes
            // "4111111111111111".
            val card = scanResult?.formattedCardNumber?.replace(Regex(" "), "")
            if (scanResult != null) {
                cardMap["number"] = card ?: ""

                // Expiry is sent only when both parts are positive; otherwise the map holds just
                // "number". For example, year 2027 and month 3 give "27" and "03".
                if (scanResult.expiryYear > 0 && scanResult.expiryMonth > 0) {
                    // Drop the century digits of the year
                    cardMap["expire_year"] = String.format("%d", scanResult.expiryYear).removeRange(IntRange(0, 1))
                    cardMap["expire_month"] = String.format("%02d", scanResult.expiryMonth)
                }
            }

            DbgLog.d(TAG, cardMap.toString())
            // Safe calls, so a result that arrives with nothing pending is dropped.
            pendingResult?.success(cardMap)
        } else {
            // A cancelled or empty scan also gives Dart an empty map.
            pendingResult?.success(HashMap<String, String>())
        }
        // Cleared so that a later scan result cannot answer the same Dart call twice.
        pendingResult = null
    }

    private fun openCardIO() {
        val intent = Intent(this, CardIOResultActivity::class.java)
        startIntentOpenCardIO.launch(intent)
    }

    /**
     * The update flag is sent as "will_update"; inputType travels as "lxreferer".
     */
    private fun launchCardInfo(update: Boolean) {
        DbgLog.d(TAG, "call card_register")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["lxreferer"] = inputType
        map["will_update"] = update
        // The reply is only logged through channelResultHandler, so a Dart error does not change
        // native state.
        channel?.invokeMethod("card_register", map, channelResultHandler)
    }

    private fun launchReservation() {
        DbgLog.d(TAG, "call start_booking")

        // Missing product or delivery extras are sent as empty strings, and the delivery extra
        // goes out under "delivery_time_number".
        val productId = intent.getStringExtra(PRODUCT_ID) ?: ""
        val productUnitId = intent.getStringExtra(PRODUCT_UNIT_ID) ?: ""
        val deliveryDate = intent.getStringExtra(DELIVERY_TIME) ?: ""
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["product_id"] = productId
        map["product_unit_id"] = productUnitId
        map["delivery_time_number"] = deliveryDate
        channel?.invokeMethod("start_booking", map, channelResultHandler)
    }

    private fun launchRentalUserPicture() {
        DbgLog.d(TAG, "call rental_user_picture")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        // The picture flows (rental, shipping and return) send inputType as "rental_id" rather
        // than "lxreferer".
        map["rental_id"] = inputType
        channel?.invokeMethod("rental_user_picture", map, channelResultHandler)
    }

    private fun launchUserVerificationInfo() {
        DbgLog.d(TAG, "call verify_id")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["lxreferer"] = inputType
        channel?.invokeMethod("verify_id", map, channelResultHandler)
    }

    private fun launchLaxusCash() {
        DbgLog.d(TAG, "call laxus_cash")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["lxreferer"] = inputType
        channel?.invokeMethod("laxus_cash", map, channelResultHandler)
    }

    private fun launchShippingUserPicture() {
        DbgLog.d(TAG, "call shipping_user_picture")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["rental_id"] = inputType
        channel?.invokeMethod("shipping_user_picture", map, channelResultHandler)
    }

    private fun launchReturnUserPicture() {
        DbgLog.d(TAG, "call return_user_picture")
        val map = hashMapOf<String, Any>()
        map["member_id"] = MemberInfoUtil.getMemberInfo().memberId
        map["rental_id"] = inputType
        channel?.invokeMethod("return_user_picture", map, channelResultHandler)
    }

    /**
     * Shared by every native-to-Dart call in this class, and it only logs success, error or
     * notImplemented.
     */
    private val channelResultHandler: MethodChannel.Result = object : MethodChannel.Result {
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
     * Returns false when the engine is cached and the member is logged in. Otherwise it
     * reinitialises the engine, finishes every activity and starts LaunchActivity with "restart"
     * set, returning true so onCreate stops.
     */
    private fun reLaunchActivityIfNeeded(): Boolean {
        if (FlutterEngineCache.getInstance().get("reservation_engine") != null &&
            MemberInfoUtil.isMemberLogined()
        ) return false

        //----- 再起動処理
        DbgLog.e(TAG, "Restart all activities.")

        // 初期化
        FlutterUtils.initEngine(applicationContext)

        // LaunchActivityに遷移
        AnalyticsApp.finishAllActivity()
        Intent(this, LaunchActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK leaves LaunchActivity as the only activity in a
            // fresh task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra("restart", true)
            startActivity(this)
        }
        return true
    }
}
