/*
 * Stores the home screen's filter choices in the preferences that PrefUtil returns, one key per
 * value. Each getter reads its key with a fixed default, and each save method writes that one key
 * with apply(). Brand and category ids and names are each kept as a single string, and callers
 * decide how those strings are joined. The getters never return null, so callers can use the
 * results directly.
 */
package jp.co.es.laxus.home

import android.content.Context
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PrefUtil

class HomeFilterLocalDataSource(private val context: Context) {

    private val TAG = HomeFilterLocalDataSource::class.java.simpleName

    fun getHomeAvailableState(): Int {
        // Returns 0 until a state has been saved.
        return PrefUtil.getPref(context).getInt("home_available_state", 0)
    }

    fun getHomeBrandIds(): String {
        // The elvis turns a null result into an empty string, so callers never get null.
        val homeBrandIds = PrefUtil.getPref(context).getString("home_brand_ids", "") ?: ""
        DbgLog.d(TAG, "getHomeBrandIds $homeBrandIds")
        return homeBrandIds
    }

    fun getHomeBrandNames(): String {
        // The key is spelled "home_brand_Names" with a capital N, and saveHomeBrandNames must use
        // the same spelling or this read returns empty.
        val homeBrandNames = PrefUtil.getPref(context).getString("home_brand_Names", "") ?: ""
        DbgLog.d(TAG, "getHomeBrandNames $homeBrandNames")
        return homeBrandNames
    }

    fun getHomeCategoryIds(): String {
        val homeCategoryIds = PrefUtil.getPref(context).getString("home_category_ids", "") ?: ""
        DbgLog.d(TAG, "getHomeCategoryIds $homeCategoryIds")
        return homeCategoryIds
    }

    fun getHomeCategoryNames(): String {
        // Same capital-N spelling as the brand names key; it must match saveHomeCategoryNames.
        val homeCategoryNames = PrefUtil.getPref(context).getString("home_category_Names", "") ?: ""
        DbgLog.d(TAG, "getHomeCategoryNames $homeCategoryNames")
        return homeCategoryNames
    }

    fun getHomeOpenTimeIndex(): Int {
        // Defaults to index 1 when nothing has been saved, unlike the other int values here, which
        // default to 0.
        return PrefUtil.getPref(context).getInt("home_open_time_index", 1)
    }

    fun getHomeSortOrderIndex(): Int {
        return PrefUtil.getPref(context).getInt("home_sort_order_index", 0)
    }

    fun saveHomeAvailableState(state: Int) {
        // Writes only this key and leaves the others as they are; apply() does not wait for the
        // write to finish.
        PrefUtil.getPref(context).edit().putInt("home_available_state", state).apply()
    }

    fun saveHomeBrandIds(brandIds: String) {
        DbgLog.d(TAG, "saveHomeBrandIds $brandIds")
        PrefUtil.getPref(context).edit().putString("home_brand_ids", brandIds).apply()
    }

    fun saveHomeBrandNames(brandNames: String) {
        DbgLog.d(TAG, "saveHomeBrandNames $brandNames")
        PrefUtil.getPref(context).edit().putString("home_brand_Names", brandNames).apply()
    }

    fun saveHomeCategoryIds(categoryIds: String) {
        DbgLog.d(TAG, "saveHomeCategoryIds $categoryIds")
        PrefUtil.getPref(context).edit().putString("home_category_ids", categoryIds).apply()
    }

    fun saveHomeCategoryNames(categoryNames: String) {
        DbgLog.d(TAG, "saveHomeCategoryNames $categoryNames")
        PrefUtil.getPref(context).edit().putString("home_category_Names", categoryNames).apply()
    }

    fun saveHomeOpenTimeIndex(index: Int) {
        PrefUtil.getPref(context).edit().putInt("home_open_time_index", index).apply()
    }

    fun saveHomeSortOrderIndex(index: Int) {
        PrefUtil.getPref(context).edit().putInt("home_sort_order_index", index).apply()
    }
}
