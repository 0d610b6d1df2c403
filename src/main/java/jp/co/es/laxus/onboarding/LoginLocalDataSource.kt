/*
 * Persists onboarding, coach-mark, push-prompt and registration-return state in the
 * SharedPreferences instance that PrefUtil.getPref returns for the given context. Each setter
 * opens an editor, writes one key and commits it with the editor's asynchronous apply(). Each
 * getter reads that key back with a fixed default (false, empty string or 0), so an unset value
 * looks the same as one stored with that default. The return URL, page type and enable flag that
 * are used after registration sit under separate keys, and nothing here writes them as a unit. No
 * method keeps in-memory state; everything is read from preferences on each call.
 */
package jp.co.es.laxus.onboarding

import android.content.Context

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

import jp.co.es.laxus.utils.PrefUtil

import kotlinx.coroutines.CoroutineDispatcher

class LoginLocalDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher
) {

    companion object {
        private val TAG = LoginLocalDataSource::class.java.simpleName

        private val KEY_ON_BORDING_DONE = "on_boarding_done"
        private val KEY_COACH_MARK_DONE = "coarch_mark_done"
    }

    /**
     *  OnBoardingCheck
     */
    fun setOnboardingDone() {
        // The inner apply is Kotlin's scope function that fills the editor; the trailing apply()
        // is the Editor's own, which updates the in-memory values at once and queues the disk
        // write in the background.
        PrefUtil.getPref(context).edit().apply {
            putBoolean(KEY_ON_BORDING_DONE, true)
        }.apply()
    }

    /**
     * OnBoardingCheck
     */
    fun getOnboardingDone(): Boolean {
        return PrefUtil.getPref(context).getBoolean(KEY_ON_BORDING_DONE, false)
    }

    fun createFirstTime() {
        val date = Date()
        // The formatter is pinned to Asia/Tokyo (UTC+9), so a call made at 15:00:00 UTC stores
        // 00:00:00 of the next day; the stored string carries no zone.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }
        PrefUtil.getPref(context).edit().apply {
            // Each call overwrites the previous value, and nothing here checks whether a time is
            // already stored.
            putString("firsttime", format.format(date) )
        }.apply()
    }

    /**
     * ユーザーの初回起動日時を取得
     */
    fun getFirstTime(): String {
        // getString's result is nullable, so the elvis operator maps null to the same empty string
        // an unset key yields.
        return PrefUtil.getPref(context).getString("firsttime", "") ?: ""
    }

    /**
     * 会員登録動作後に戻る画面のURLを保存
     * ユーザー登録成功後に再動作させたい処理がある場合に使用
     */
    fun saveReturnUrlAfterRegister(url: String) {
        PrefUtil.getPref(context).edit().apply {
            putString("return_url_after_register", url)
        }.apply()
    }

    /**
     * 会員登録動作後に戻る画面のURLをSharedPREFから取得
     * ユーザー登録成功後どこに戻るかを判断するために使用
     */
    fun getReturnUrlAfterRegister(): String {
        return PrefUtil.getPref(context).getString("return_url_after_register", "") ?: ""
    }


    /**
     * 会員登録動作後に戻る画面のページタイプを保存
     * ユーザー登録成功後に再動作させたい処理がある場合に使用
     */
    fun saveReturnPageTypeAfterRegister(pageTypeStr: String) {
        PrefUtil.getPref(context).edit().apply {
            putString("return_page_type_after_register", pageTypeStr)
        }.apply()
    }

    /**
     * 会員登録動作後に戻る画面のページタイプをSharedPrefから取得
     * ユーザー登録成功後どこに戻るかを判断するために使用
     */
    fun getReturnPageTypeAfterRegister(): String {
        return PrefUtil.getPref(context).getString("return_page_type_after_register", "") ?: ""
    }


    /**
     * 会員登録動作後に戻る処理を行うかのフラグを保存
     * ユーザー登録成功後に再動作させたい処理がある場合に使用
     */
    fun saveReturnAfterRegisterFlag(enable: Boolean) {
        PrefUtil.getPref(context).edit().apply {
            putBoolean("enable_return_after_register", enable)
        }.apply()
    }

    /**
     * 会員登録動作後に戻る処理を行うかのフラグをSharedPrefから取得
     */
    fun getReturnAfterRegisterFlag(): Boolean {
        return PrefUtil.getPref(context).getBoolean("enable_return_after_register", false)
    }

    /**
     * プッシュ権限チェックを実施したかの判断を保存
     */
    fun savePushCheckStart(data: Boolean) {
        PrefUtil.getPref(context).edit().apply {
            putBoolean("push_check_start", data)
        }.apply()
    }

    /**
     * プッシュ権限チェックを実施したかの判断を取得
     */
    fun getPushCheckStart(): Boolean {
        return PrefUtil.getPref(context).getBoolean("push_check_start", false)
    }

    fun saveLastPushPopTime(data: Long) {
        PrefUtil.getPref(context).edit().apply {
            putLong("push_pop_time", data)
        }.apply()
    }

    fun getLastPushPopTime(): Long {
        return PrefUtil.getPref(context).getLong("push_pop_time", 0)
    }

    fun clearLastPushPopTime() {
        PrefUtil.getPref(context).edit().apply {
            // Clearing writes 0, the getter's default, so getLastPushPopTime cannot tell a cleared
            // time from one never saved.
            putLong("push_pop_time", 0)
        }.apply()
    }

    /**
     * コーチマークの表示が終わったことを保存
     */
    fun setCoachMarkDone() {
        PrefUtil.getPref(context).edit().apply {
            putBoolean(KEY_COACH_MARK_DONE, true)
        }.apply()
    }

    fun getCoachMarkDone(): Boolean {
        return PrefUtil.getPref(context).getBoolean(KEY_COACH_MARK_DONE, false)
    }

    fun saveFavoriteProductIdsString(productIdsString: String) {
        PrefUtil.getPref(context).edit().apply {
            putString("favorite_product_ids_string", productIdsString)
        }.apply()
    }

    fun getFavoriteProductIdsString(): String {
        return PrefUtil.getPref(context).getString("favorite_product_ids_string", "") ?: ""
    }
}
