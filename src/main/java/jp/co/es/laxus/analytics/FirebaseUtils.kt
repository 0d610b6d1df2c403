/*
 * Wraps Firebase Analytics, Crashlytics and Remote Config in one singleton. initFireBase must run
 * before any other method, because the lateinit fields it sets are read everywhere else and throw
 * UninitializedPropertyAccessException if they are unset. sendEventOnce checks a per-event
 * preference flag before calling sendEvent, which turns an optional label and a string map into a
 * Bundle for logEvent. Remote Config values are fetched asynchronously at init, so the getters may
 * return older or default values until that fetch has activated.
 */
package jp.co.es.laxus.analytics

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.JSONUtils
import jp.co.es.laxus.utils.PrefUtil

import org.json.JSONObject

/**
 * Keeps the Application in a static field; the lint warning is suppressed for that field.
 */
@SuppressLint("StaticFieldLeak")
object FirebaseUtils {
	const val FIREBASE_PREFIX = "l"
	const val FIREBASE_PREFIX_CONVERSION = "L"
	private val TAG = FirebaseUtils::class.java.simpleName
	private lateinit var mApp: Application
	private lateinit var mFirebaseAnalytics: FirebaseAnalytics
	private lateinit var mRemoteConfig: FirebaseRemoteConfig

	fun initFireBase(app: Application) {
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(app)
		mApp = app
		mRemoteConfig = FirebaseRemoteConfig.getInstance()
		DbgLog.d(TAG, "RemoteConfig fetchAndActivate start")
		// The fetch runs asynchronously; on success task.result is true only if newly fetched
		// values were activated. Failure is only logged, and the getters keep serving whatever
		// values were active before.
		mRemoteConfig.fetchAndActivate()
			.addOnCompleteListener { task ->
				if (task.isSuccessful) {
					val updated = task.result
					DbgLog.d(TAG, "RemoteConfig params updated: $updated")
				} else {
					DbgLog.e(TAG, "RemoteConfig params failed.")
				}
			}
	}

	/**
	 * 端末ごとに1回だけイベントを送信します
	 */
	fun sendEventOnce(
		sendEventName: String,
		labelName: String?,
		callbackParams: HashMap<String, String>?
	) {
		// The key is built per event name, for example
		// "firebase-utils-send-event-once-005_app_install". The flag is saved before sending, so
		// it is set even if sendEvent then returns early on an empty name.
		val flag = "firebase-utils-send-event-once-${sendEventName}"
		val saved = PrefUtil.getFlagWidthName(mApp.applicationContext, flag)
		//すでに送信済みの場合はend
		if (saved) return
		PrefUtil.saveFlagWidthName(mApp.applicationContext, flag)
		sendEvent(sendEventName, labelName, callbackParams)
	}

	/**
	 * イベントを送信します
	 */
	@JvmOverloads
	fun sendEvent(
		sendEventName: String?,
		labelName: String? = null,
		callbackParams: HashMap<String, String>? = null
	) {
		if (sendEventName.isNullOrEmpty()) return
		DbgLog.d(TAG, "sendEvent=${sendEventName} labelName=${labelName} callbackParams size=${callbackParams?.size ?: 0}")


		val bundle = Bundle()
		if (!labelName.isNullOrEmpty()) bundle.putString("label_name", labelName)
		// Copies every entry except redshield_id. A map key named "label_name" overwrites the
		// label set above, because it is written later.
		callbackParams?.forEach {
			//redshield_id は除外
			if (it.key != "redshield_id") {
				bundle.putString(it.key, it.value)
			}
		}
		mFirebaseAnalytics.logEvent(sendEventName, bundle)

	}

	fun sendScreen(screenName: String, title: String? = "", jobj: JSONObject? = null) {
		val bundle = JSONUtils.toBundle(jobj)
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
		// The title defaults to "", but a null title is still stored under "title".
		bundle.putString("title", title)
		DbgLog.d(TAG, "sendScreen params=${bundle}")
		mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle)
	}

	fun setUserProperty(name: String, value: String? = "") {
		mFirebaseAnalytics.setUserProperty(name, value)
	}

	fun logEvent(sendEventName: String, bundle: Bundle?) {
		mFirebaseAnalytics.logEvent(sendEventName, bundle)
	}

	// org.json.JSONObject
	fun logEvent(sendEventName: String, jobj: JSONObject) {
		val bundle = JSONUtils.toBundle(jobj)
		mFirebaseAnalytics.logEvent(sendEventName, bundle)
	}

	// Map
	fun logEvent(sendEventName: String, values: Map<String, Any>?) {
		val bundle = JSONUtils.toBundle(values)
		mFirebaseAnalytics.logEvent(sendEventName, bundle)
	}

	fun logMessage(message: String) {
		FirebaseCrashlytics.getInstance().log(message)
	}

	fun recordException(throwable: Throwable) {
		FirebaseCrashlytics.getInstance().recordException(throwable)
	}

	fun makeCrash() {
		// Always throws NullPointerException.
		null!!
	}

	/**
	 * Returns Remote Config's static default ("" here, false for getBoolean) when no value exists
	 * for the key.
	 */
	fun getRemoteConfigString(key: String): String {
		return mRemoteConfig.getString(key)
	}

	fun getRemoteConfigBoolean(key: String): Boolean {
		return mRemoteConfig.getBoolean(key)
	}
}
