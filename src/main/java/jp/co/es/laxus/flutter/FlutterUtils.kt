/*
 * Starts a Flutter engine that runs the default Dart entrypoint and caches it under
 * RESERVATION_ENGINE, then wires two channels on its messenger. The common method channel answers
 * Dart requests for member info, token refresh, logging, analytics events, screen views and the
 * API host. A binary message channel returns font file bytes chosen from a JSON description.
 * invokeMethod sends native-to-Dart calls over the same common channel, so initEngine must have
 * run first.
 */
package jp.co.es.laxus.flutter

import android.content.Context
import com.google.android.gms.common.util.IOUtils
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryCodec
import io.flutter.plugin.common.MethodChannel
import java.nio.ByteBuffer
import java.nio.charset.Charset
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

object FlutterUtils {

    const val RESERVATION_ENGINE = "reservation_engine"
    const val VERIFY_ENGINE = "verify_engine"

    const val METHOD_CHANNEL_COMMON = "jp.co.es.laxus/"
    const val METHOD_CHANNEL_CAMERA_VIEW = "jp.co.es.laxus/camera"
    const val METHOD_CHANNEL_RESERVATION = "jp.co.es.laxus/reservation"
    const val METHOD_CHANNEL_SMS_VERIFY = "jp.co.es.laxus/sms_verify"

    /**
     * Assigned only in initEngine; calling invokeMethod before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var channel: MethodChannel

    /**
     * Main-dispatcher scope owned by this object and not cancelled here; it keeps
     * refresh_access_token replies on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private const val TAG = "Flutter"

    private lateinit var fontLoaderChannel: BasicMessageChannel<ByteBuffer>

    /**
     * Each call creates a new engine and replaces the RESERVATION_ENGINE cache entry and both
     * channel fields.
     */
    @JvmStatic
    fun initEngine(applicationContext: Context) {
        val engine = FlutterEngine(applicationContext).also {
            it.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        }
        FlutterEngineCache.getInstance().put(RESERVATION_ENGINE, engine)

        channel =
            MethodChannel(engine.dartExecutor.binaryMessenger, METHOD_CHANNEL_COMMON).also {
                // Every branch except refresh_access_token replies before the handler returns.
                // Analytics and logging calls that lack a name still reply success(true), with
                // nothing sent.
                it.setMethodCallHandler { methodCall, result ->
                    when (methodCall.method) {
                        "get_member_info" -> {
                            val map = MemberInfoUtil.getMemberInfoMap()
                            DbgLog.d(TAG, "${methodCall.method} called. ret: $map")
                            result.success(map)
                        }

                        "refresh_access_token" -> {
                            // The reply comes later from the coroutine; a MethodChannel result may
                            // be completed after the handler returns, as long as it is completed
                            // once.
                            scope.launch {
                                val token =
                                    MemberInfoUtil.refreshAccessToken()
                                DbgLog.d(TAG, "${methodCall.method} called.")
                                result.success(token)
                            }
                        }

                        "log" -> {
                            val level = methodCall.argument<String>("level")
                            val message = methodCall.argument<String>("message")

                            // A null or unknown level falls back to verbose; message may be null
                            // and is passed through as is.
                            when (level) {
                                "v" -> DbgLog.v(TAG, message)
                                "i" -> DbgLog.i(TAG, message)
                                "d" -> DbgLog.d(TAG, message)
                                "w" -> DbgLog.w(TAG, message)
                                "e" -> DbgLog.e(TAG, message)
                                else -> DbgLog.v(TAG, message)
                            }

                            result.success(true)
                        }

                        "event" -> {
                            val key = methodCall.argument<String>("name")
                            val values =
                                methodCall.argument<java.util.HashMap<String, Any>>("values")
                            key?.let { KarteUtils.sendEvent(it, values) }
                            result.success(true)
                        }

                        "send_event" -> {
                            methodCall.argument<String>("name")?.let {
                                AnalyticsUtils.sendEvent(it)
                            }
                            result.success(true)
                        }

                        "send_event_once" -> {
                            methodCall.argument<String>("name")?.let {
                                AnalyticsUtils.sendEventOnce(it)
                            }
                            result.success(true)
                        }

                        "send_screen" -> {
                            val screenName = methodCall.argument<String>("name")
                            val title = methodCall.argument<String>("title")
                            if (screenName != null) {
                                KarteUtils.view(name = screenName, title = title)
                            }
                            result.success(true)
                        }

                        "get_host" -> {
                            val host = AppConfig.getApiURL()
                            DbgLog.d(TAG, "${methodCall.method} called. ret: $host")
                            result.success(host)
                        }

                        else -> {
                            // Dart receives this as a MissingPluginException.
                            result.notImplemented()
                        }
                    }
                }
            }

        // Dart sends UTF-8 JSON with familyName, weight and isItalic, and the reply is the raw
        // font file. Any parse, cast or read failure is caught and only logged.
        fontLoaderChannel = BasicMessageChannel<ByteBuffer>(
            engine.dartExecutor.binaryMessenger, "jp.co.es.laxus/font_loader", BinaryCodec.INSTANCE
        ).also {
            it.setMessageHandler { message, reply ->
                try {
                    val messenger = Charset.forName("utf-8").decode(message).toString()
                    val json = JSONObject(messenger)
                    val family = json.get("familyName") as String
                    val weight = json.get("weight") as Int
                    val isItalic = json.get("isItalic") as Boolean

                    var fontRes = R.font.noto_sans_jp_regular
                    // Only Noto Sans Japanese changes the file: weight 500 selects medium and 600
                    // to 800 select bold, while any other weight or family stays regular. For
                    // example, weight 700 gives noto_sans_jp_bold.
                    if (family == "Noto Sans Japanese" && weight != 400) {
                        fontRes = when (weight) {
                            500 -> R.font.noto_sans_jp_medium
                            600 -> R.font.noto_sans_jp_bold
                            700 -> R.font.noto_sans_jp_bold
                            800 -> R.font.noto_sans_jp_bold
                            else -> R.font.noto_sans_jp_regular
                        }
                    }

                    val bb = fontResToByteBuffer(applicationContext, fontRes)
                    // Replies only when fontResToByteBuffer returned bytes; null means the read
                    // failed.
                    bb?.let { reply.reply(it) }
                } catch (ex: Exception) {
                    DbgLog.e(TAG, "Failed to load font.", ex)
                }
            }
        }
    }

    @JvmStatic
    fun invokeMethod(
        method: String,
        arguments: Any? = null,
        resultHandler: MethodChannel.Result? = null
    ) {
        // resultHandler may be null when the caller needs no answer from Dart.
        channel.invokeMethod(method, arguments, resultHandler)
    }

    /**
     * Reads the whole raw resource into a direct ByteBuffer of exactly its size; on any exception
     * it logs and returns null.
     */
    private fun fontResToByteBuffer(context: Context, fontRes: Int): ByteBuffer? {
        try {
            val `in` = context.resources.openRawResource(fontRes)
            val data: ByteArray = IOUtils.readInputStreamFully(`in`)
            DbgLog.d("Flutter", "fontResToByteBuffer: read " + data.size + " bytes")
            val bb: ByteBuffer = ByteBuffer.allocateDirect(data.size)
            bb.put(data)
            return bb
        } catch (ex: java.lang.Exception) {
            DbgLog.e("Flutter", "failed to load font", ex)
        }
        return null
    }
}
