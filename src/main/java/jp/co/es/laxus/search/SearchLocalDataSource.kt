/*
 * Keeps the recent search history in a MutableStateFlow cache, backed by a JSON string that Moshi
 * writes to shared preferences. getSearchHistoryStream fills the cache from preferences only while
 * the cache is empty, then returns the flow itself, so collectors see every later change.
 * putHistory, removeHistory and clearHistory replace the cache value and then write its JSON back.
 * Lists are kept newest first and capped at ten entries.
 */
package jp.co.es.laxus.search

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.es.laxus.models.entity.SearchHistory
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PrefUtil
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class SearchLocalDataSource(
    private val context: Context
) {

    companion object {
        private val TAG = SearchLocalDataSource::class.java.simpleName
    }

    private var historyCache: MutableStateFlow<SearchHistory> =
        MutableStateFlow(SearchHistory())
    private val moshi: Moshi = Moshi.Builder()
        .add(KotlinJsonAdapterFactory())
        .build()
    private val jsonAdapter: JsonAdapter<SearchHistory> =
        moshi.adapter(SearchHistory::class.java)

    // Keeps only the 10 newest entries
    private fun copyHistory(newList: List<SearchInfo>): SearchHistory {
        return SearchHistory(newList.take(10))
    }

    private fun getSearchHistoryFromPreference(): String? {
        return PrefUtil.getPref(context).getString("search_history", "")
    }

    private fun saveSearchHistory(history: SearchHistory) {
        // The cache is updated before serializing, so observers see the change even when JSON
        // conversion fails and an empty string is stored instead.
        historyCache.value = history
        val json = try {
            jsonAdapter.toJson(history)
        } catch (throwable: Throwable) {
            DbgLog.e(TAG, "saveSearchHistory serialize failed.", throwable)
            ""
        }
        DbgLog.d("SearchHistory", "saveSearchHistory size=${history.historyList.size}, json=$json")
        saveSearchHistoryToPreference(json)
    }

    private fun saveSearchHistoryToPreference(json: String) {
        // apply() commits in memory at once and writes to disk asynchronously, so this never
        // blocks the caller.
        PrefUtil.getPref(context).edit().putString("search_history", json).apply()
    }

    fun clearHistory() {
        saveSearchHistory(SearchHistory())
    }

    /**
     * An empty stored history leaves the cache empty, so every call reads and parses the
     * preference again. A parse exception or a null result from fromJson is logged and replaced by
     * an empty SearchHistory.
     */
    fun getSearchHistoryStream(): Flow<SearchHistory> {
        // Load from preferences only while the in-memory cache is empty
        if (historyCache.value.historyList.isEmpty()) {
            val searchHistoryFromPreference = getSearchHistoryFromPreference()
            val history = try {
                jsonAdapter.fromJson(searchHistoryFromPreference!!)
            } catch (throwable: Throwable) {
                DbgLog.e(TAG, "getSearchHistoryStream parse failed.", throwable)
                null
            }
            val historyNonnull = history ?: SearchHistory()
            historyCache.value = historyNonnull
        }
        return historyCache
    }

    fun putHistory(info: SearchInfo) {
        // Loads the stored history first, so the new entry is added to the persisted list rather
        // than to an empty cache.
        getSearchHistoryStream()
        // Dropping any equal entry before inserting at the front moves a repeated search to the
        // top instead of duplicating it. With ten entries A to J, putting C gives C, A, B, D to J,
        // and putting a new K gives K, A to I, dropping J.
        val list = historyCache.value.historyList.filterNot {
            it == info
        }.toMutableList()
        list.add(0, info)
        historyCache.value = copyHistory(list)
        saveSearchHistory(historyCache.value)
    }

    fun removeHistory(info: SearchInfo) {
        // Works on the cache as it stands and removes every entry equal to info.
        val list = historyCache.value.historyList.filterNot {
            it == info
        }.toMutableList()
        historyCache.value = copyHistory(list)
        saveSearchHistory(historyCache.value)
    }
}
