package jp.co.es.laxus.analytics

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import java.util.Date

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PrefUtil

/**
 * 解析(Firebase)への計測と、計測に使うフラグ
 *
 * The Application is kept in a static field; it lives as long as the process.
 */
@SuppressLint("StaticFieldLeak")
object AnalyticsUtils {
	private val TAG = AnalyticsUtils::class.java.simpleName
	private lateinit var mApp: Application

	/**
	 * 初期化します(Firebaseの初期化を含む)
	 */
	fun init(app: Application) {
		mApp = app
		FirebaseUtils.initFireBase(app)
	}

	/**
	 * 会員を識別します。空の会員ID(ログアウト)は識別を解除します。
	 * @param memberId 会員ID
	 * @param attribute 会員の属性(ユーザープロパティとして送信)
	 */
	fun identify(memberId: String, attribute: Map<String, Any?>? = null) {
		DbgLog.d(TAG, "identify memberId=$memberId")
		val userId = memberId.ifEmpty { null }
		FirebaseAnalytics.getInstance(mApp).setUserId(userId)
		FirebaseCrashlytics.getInstance().setUserId(memberId)
		attribute?.forEach { (name, value) ->
			FirebaseUtils.setUserProperty(name, value?.toString())
		}
	}

	/**
	 * イベントを送信します
	 */
	fun sendEvent(eventName: String) {
		FirebaseUtils.sendEvent(eventName)
	}

	/**
	 * 端末ごとに1回だけイベントを送信します(2回目以降は送信しない)
	 */
	fun sendEventOnce(eventName: String) {
		FirebaseUtils.sendEventOnce(eventName, null, null)
	}

	/**
	 * プッシュ通知のトークンをクラッシュレポートの情報に入れます
	 */
	fun setPushToken(token: String, context: Context) {
		DbgLog.d(TAG, "setPushToken token=$token package=${context.packageName}")
		FirebaseCrashlytics.getInstance().setCustomKey("push_token", token)
	}

	/**
	 * フラグを日時付きで保存します。falseは保存済みのフラグを消します。
	 * @param key フラグ名
	 */
	fun saveFlag(key: String, value: Boolean) {
		if (value) {
			PrefUtil.saveFlagDateWidthName(mApp, key, Date())
		} else {
			PrefUtil.removeFlagDateWidthName(mApp, key)
		}
	}

	/**
	 * since以降に保存されたフラグがあるかどうか
	 *
	 * For example, with since one day before now, a flag saved 3 hours ago gives true and one saved
	 * 2 days ago gives false. The saved time has whole seconds.
	 * @param key フラグ名
	 * @param since この日時より前に保存されたフラグは無いものとする
	 */
	fun loadFlag(key: String, since: Date): Boolean {
		val saved = PrefUtil.getFlagDateWidthName(mApp, key) ?: return false
		return !saved.before(since)
	}

	/**
	 * アプリの終了(メイン画面の破棄)を記録します
	 */
	fun terminate() {
		DbgLog.d(TAG, "terminate")
		FirebaseUtils.logMessage("terminate")
	}
}
