package jp.co.es.laxus.favorites

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.utils.PrefUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * Local favorites datasource backed by [SharedPreferences].
 *
 * Stores coach mark completion flag and cached compare info.
 */
class FavoriteLocalDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Built once per instance. KotlinJsonAdapterFactory lets Moshi build CompareInfo by
     * reflection. The parameterized type keeps the List element type.
     */
    private val jsonAdapter: JsonAdapter<List<CompareInfo>> =
        Moshi
            .Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
            .adapter<List<CompareInfo>>(Types.newParameterizedType(List::class.java, CompareInfo::class.java))

    /**
     * Whether favorites coach mark has been shown before.
     */
    fun getCoachMarkDone(): Boolean = PrefUtil.getPref(context).getBoolean(FAVORITE_COACH_MARK_DONE, false)

    /**
     * Persist coach mark completion flag.
     */
    fun setCoachMarkDone(value: Boolean) {
        // apply() writes to disk asynchronously, but the next read sees the new value at once.
        PrefUtil.getPref(context).edit().putBoolean(FAVORITE_COACH_MARK_DONE, value).apply()
    }

    /**
     * Returns cached compare info list. Empty list if parse fails.
     */
    fun getCompareInfo(): List<CompareInfo> {
        // A missing key reads as an empty string, which does not parse.
        val json = PrefUtil.getPref(context).getString(COMPARE_INFO_TAG, "") ?: ""
        // A parse failure and a JSON null both yield an empty list, never null.
        return runCatching { jsonAdapter.fromJson(json) }.getOrNull().orEmpty()
    }

    /**
     * Persists compare info as JSON.
     */
    fun saveCompareInfo(compareItems: List<CompareInfo>) {
        val json = jsonAdapter.toJson(compareItems)
        PrefUtil.getPref(context).edit().putString(COMPARE_INFO_TAG, json).apply()
    }

    /**
     * Clears cached compare info.
     */
    fun clearCompareInfo() {
        PrefUtil.getPref(context).edit().remove(COMPARE_INFO_TAG).apply()
    }

    companion object {
        /**
         * These keys are persisted. Renaming one drops the stored flag or cached compare info.
         */
        private const val FAVORITE_COACH_MARK_DONE = "favorite_coach_mark_done"
        private const val COMPARE_INFO_TAG = "CompareInfo"
    }
}
