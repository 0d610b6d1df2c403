/*
 * Keeps home-pager client state in app preferences: a bag animation interval and period start in
 * epoch seconds, an animation on/off setting, the last time-sale push date string, and a
 * tab-to-time map stored as JSON through Moshi. The animation is allowed once the current time
 * reaches period start plus interval. Calling setBagAnimationPeriodStart() starts a new wait, and
 * a changed positive interval moves the start back so the animation is allowed at once.
 */
package jp.co.es.laxus.home

import android.content.Context

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PrefUtil

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class MainPagerLocalDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private val TAG = MainPagerLocalDataSource::class.java.simpleName
    }

    /**
     * Long::class.javaObjectType yields the boxed java.lang.Long, which Moshi needs as a map value
     * type.
     */
    private val jsonAdapter: JsonAdapter<Map<String, Long>> = Moshi.Builder().build().adapter(
        Types.newParameterizedType(
            Map::class.java,
            String::class.java,
            Long::class.javaObjectType
        )
    )

    /**
     * Milliseconds divided by 1000 and truncated, so 1_700_000_123_456 ms becomes 1_700_000_123 s.
     */
    private val currentTime get() = System.currentTimeMillis() / 1000

    /**
     * アニメーション
     *
     * 終了間隔となっているかを確認
     *
     * @return true アニメーションを実行できる
     */
    val isBagAnimationPeriodOver get() = currentTime >= bagAnimationPeriodStart + bagAnimationInterval

    /**
     * Defaults to 0 when unset; with the interval also unset at 0, the period counts as over for
     * any current time.
     */
    private val bagAnimationPeriodStart get() = PrefUtil.getPref(context).getLong("bag_animation_period_start", 0)

    /**
     * @param newInterval: 秒で渡すこと！
     * @return newIntervalがprefの値以外に変わったかを返す
     */
    fun checkIfBagAnimationIntervalChanged(newInterval: Long): Boolean {
        // Zero or negative intervals are ignored and return false. Example: stored 3600, new 7200,
        // now 10000 stores 7200 and a start of 10000 - 7200 = 2800, so 2800 + 7200 = 10000 makes
        // the period over immediately.
        return if (newInterval > 0 && newInterval != bagAnimationInterval) {
            DbgLog.d(TAG, "interval was changed to $newInterval")
            // This must come before the next call, which subtracts the stored interval rather than
            // newInterval.
            bagAnimationInterval = newInterval
            // 設定しなおしたら即座にアニメーションできるようにする
            setBagAnimationPeriodStartAsOver()
            true
        } else {
            false
        }
    }

    /**
     * @return 秒で保持されているので注意！
     */
    var bagAnimationInterval: Long
        get() = PrefUtil.getPref(context).getLong("bag_animation_interval", 0)
        set(interval) {
            PrefUtil.getPref(context).edit().putLong("bag_animation_interval", interval).apply()
        }

    /**
     * @param time: 秒で渡すこと
     */
    fun setBagAnimationPeriodStart(time: Long) {
        PrefUtil.getPref(context).edit().putLong("bag_animation_period_start", time).apply()
    }

    /**
     * Restarts the wait from now, so the animation stays blocked for the stored interval.
     */
    fun setBagAnimationPeriodStart() {
        return setBagAnimationPeriodStart(currentTime)
    }

    /**
     * タイムセール
     *
     * 最新のプッシュ通知受信時刻をprefから取得
     *
     * @return 最新のプッシュ通知受信時刻
     */
    fun getLastTimeSalePushDate(): String {
        // orEmpty turns a missing or null value into an empty string.
        return PrefUtil.getPref(context).getString("timesale_last_push_notify_date", "").orEmpty()
    }

    /**
     * タイムセール
     *
     * 最新のプッシュ通知受信時刻をprefに保持
     *
     * @param lastPushDate: 最新のプッシュ通知受信時刻
     */
    fun saveLastTimeSalePushDate(lastPushDate: String) {
        PrefUtil.getPref(context).edit().putString("timesale_last_push_notify_date",lastPushDate).apply()
    }

    /**
     * デバッグ用
     */
    fun printDebugBagAnimation() {
        // The remaining value goes negative once the period is over.
        DbgLog.d(
            TAG, """
                printDebug()
                interval = $bagAnimationInterval
                periodStart = $bagAnimationPeriodStart
                elapsedTime = ${currentTime - bagAnimationPeriodStart}
                remaining = ${bagAnimationPeriodStart + bagAnimationInterval - currentTime}
            """.trimIndent()
        )
    }

    /**
     * タブがいつ押下されたかをプリファレンスへ保持
     *
     * @param map タブがいつ押下されたかを保持するmap
     */
    fun setTabAccessMap(map: Map<String, Long>) {
        val json = jsonAdapter.toJson(map)
        PrefUtil.getPref(context).edit().putString("tab_access_date", json).apply()
    }

    /**
     * 各タブがいつ押下されたかのデータを返却する
     *
     * @return タブがいつ押下されたかを保持するmap
     */
    fun getTabAccessMap(): Map<String, Long> {
        // A missing key reads as an empty string, which returns an empty map before any parsing.
        val json = PrefUtil.getPref(context).getString("tab_access_date","").orEmpty()
        val map = try {
            if (json.isEmpty()) {
                return mapOf()
            }
            // fromJson can return null for a JSON null, which orEmpty below turns into an empty
            // map; malformed JSON throws and is caught.
            jsonAdapter.fromJson(json)
        } catch (e:Exception) {
            DbgLog.e(TAG, "getTabAccessDate failed.", e)
            mapOf()
        }
        return map.orEmpty()
    }

    /** 終了間隔をリセット、アニメーション可能に */
    private fun setBagAnimationPeriodStartAsOver() {
        // アニメーション可能にするため終了している状態とする
        setBagAnimationPeriodStart(currentTime - bagAnimationInterval)
    }

    /** アニメーション設定 */
    fun getBagAnimationSetting(): Boolean {
        val pref = PrefUtil.getPref(context)
        // This is true when the setting was never saved.
        return pref.getBoolean("bag_animation_setting", true)
    }

    /** アニメーション設定保存 */
    fun setBagAnimationSetting(enabled: Boolean) {
        PrefUtil.getPref(context).edit().putBoolean("bag_animation_setting", enabled).apply()
    }
}
