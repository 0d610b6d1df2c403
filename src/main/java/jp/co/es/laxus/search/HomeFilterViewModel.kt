/*
 * Backs the home screen's filter screens. It holds the brand and category selection, the open-time
 * choice and the sort and availability settings, and reads and writes them through
 * HomeFilterRepository. Search parameters stream from the repository as Async values into uiState
 * and originalParams, and originalParams picks the list for the current filterType and resets the
 * visible list, its section indexes and the selected ids. A screen narrows that list with filter,
 * toggles ids, commits them with updateSearchFilter and stores them with putHomeFilterInfo, while
 * initFilterInfo reloads saved values.
 */
package jp.co.es.laxus.search

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.NavController
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.hilt.android.lifecycle.HiltViewModel
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.compose.context
import jp.co.es.laxus.home.HomeFilterInfo
import jp.co.es.laxus.home.HomeFilterInfoClear
import jp.co.es.laxus.home.HomeFilterInfoClearWrapper
import jp.co.es.laxus.home.HomeFilterInfoIsReserved
import jp.co.es.laxus.home.HomeFilterInfoIsReservedWrapper
import jp.co.es.laxus.home.HomeFilterInfoListOrder
import jp.co.es.laxus.home.HomeFilterInfoListOrderWrapper
import jp.co.es.laxus.home.HomeFilterInfoSimplified
import jp.co.es.laxus.home.HomeFilterInfoSimplifiedWrapper
import jp.co.es.laxus.home.HomeFilterItem
import jp.co.es.laxus.home.HomeFilterRepository
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.StringUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONObject
import javax.inject.Inject

@HiltViewModel
class HomeFilterViewModel @Inject constructor(
    application: Application,
    private val repository: HomeFilterRepository
): AndroidViewModel(application) {
    init {
        // Starts the fetch in viewModelScope; results arrive through
        // repository.searchParamsStream, which both Async flows below wrap, so nothing here waits
        // for or handles the result.
        viewModelScope.launch {
            repository.refreshSearchParams()
        }
    }

    /**
     * Resource arrays and the availability flag are read once at construction;
     * putHomeAvailableState writes to the repository but does not change isHomeAvailableOnly on
     * this instance.
     */
    val homeSortOrderTitleList = this@HomeFilterViewModel.context.resources.getStringArray(R.array.home_sort_pattern_keys).toList()
    val isHomeAvailableOnly: Boolean = repository.homeAvailableState

    val homeSortOrderIndex = repository.homeSortOrderIndex

    val homeOpenTimeTitleList = this@HomeFilterViewModel.context.resources.getStringArray(R.array.home_open_time_keys).toList()

    /**
     * Two separate wrappers over the same stream: this one drives originalParams and the one below
     * drives uiState. Each maps a null response to Loading and a non-null one to Success.
     */
    private val _searchParamsResponse = SearchParamsAsyncFlow(repository.searchParamsStream)
    /**
     * API フィルター取得結果
     */
    private val searchParams: Flow<Async<SearchParamsResponse>> =  SearchParamsAsyncFlowSecond(repository.searchParamsStream)
    /**
     * フィルター一覧表示用UIState
     */
    val uiState: StateFlow<SearchUiState> = SearchUiStateFlow(searchParams)
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = SearchUiState(isLoading = true)
        )

    private val TAG = HomeFilterViewModel::class.java.simpleName

    /**
     * フィルター情報
     */
    private val _homeFilterInfo = MutableStateFlow(HomeFilterInfo())
    val homeFilterInfo: StateFlow<HomeFilterInfo> = _homeFilterInfo


    /**
     * Starts on the brand list; setFilterTyoe changes it, and every change makes originalParams
     * rebuild the list and reset the selection.
     */
    private val _filterType = MutableStateFlow(HomeFilterItem.FilterType.FILTER_BRAND)
    val filterType: StateFlow<HomeFilterItem.FilterType> = _filterType

    /**
     * フィルター一覧
     */
    private val _categoryParams = MutableStateFlow<MutableList<SearchParam>>(mutableListOf())
    /**
     * フィルター一覧（ブランド or カテゴリー）
     */
    val categoryParams: StateFlow<MutableList<SearchParam>> = _categoryParams

    /**
     * インデックス一覧
     */
    private val _sectionIndexes = MutableStateFlow<MutableList<String>>(mutableListOf())
    /**
     * Distinct sectionIndex values in list order, recomputed whenever _categoryParams is replaced;
     * getPositionForSection indexes into it.
     */
    val sectionIndexes: StateFlow<MutableList<String>> = _sectionIndexes

    /**
     * 選択したブランド（カテゴリー）IDリスト
     */
    private val _selectedIds = MutableStateFlow<List<String>>(mutableListOf())
    /**
     * Working selection for the current filter type only; it becomes part of homeFilterInfo only
     * when updateSearchFilter runs.
     */
    val selectedIds: StateFlow<List<String>> = _selectedIds

    /**
     * ゴミブランドパラメータ
     */
    private val copyBrandParams = mutableListOf<SearchParam>()

    /**
     * ゴミカテゴリパラメータ
     */
    private val copyCategoryParams = mutableListOf<SearchParam>()

    /**
     * Recomputed whenever the response or filterType changes, and started eagerly so its side
     * effects run even with no collector. Keep it declared below the flows and TAG it uses, since
     * collection starts while the object is still being constructed.
     */
    private val originalParams: StateFlow<MutableList<SearchParam>> = combine(_searchParamsResponse, filterType)  { searchParamsResponse, filterType ->
        val originalParams: List<SearchParam> = when (searchParamsResponse) {
            Async.Uninitialized -> mutableListOf()
            Async.Loading -> mutableListOf()
            Async.Failure -> mutableListOf()
            is Async.Success -> {
                // Brands whose titles start with a Latin letter come first (false sorts before
                // true), then by sectionIndex; e.g. "Zara" comes before a title starting with
                // kana. Categories keep the order they arrive in.
                val data = when (_filterType.value) {
                    HomeFilterItem.FilterType.FILTER_CATEGORY -> searchParamsResponse.data.searchCategoryParams
                    HomeFilterItem.FilterType.FILTER_BRAND -> searchParamsResponse.data.searchBrandParams.sortedWith(compareBy<SearchParam> { !it.title.matches("^[a-zA-Z].*".toRegex()) }.thenBy { it.sectionIndex })
                    else -> searchParamsResponse.data.searchBrandParams
                }
                data
            }
        }
        DbgLog.d(TAG, "originalParams")
        _categoryParams.value = originalParams.toMutableList()
        _sectionIndexes.value = originalParams.map { it.sectionIndex }.distinct().toMutableList()
        // Any unsaved selection is replaced by the saved ids of this type, so switching type or
        // receiving a fresh response discards in-progress choices.
        _selectedIds.value = when (filterType) {
            HomeFilterItem.FilterType.FILTER_CATEGORY -> {
                homeFilterInfo.value.filterCategoryIds
            }
            HomeFilterItem.FilterType.FILTER_BRAND -> {
                homeFilterInfo.value.filterBrandIds
            }
            else -> {
                mutableListOf()
            }
        }

        DbgLog.d(TAG, "originalParams ${originalParams}")
        // Return the updated list
        originalParams.toMutableList()
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = mutableListOf()
    )

    /**
     * 検索条件に一致するか判定する
     */
    private fun shouldRetain(param: SearchParam, queryLowerCase: String, queryRemoveVoiced: String): Boolean {
        // A null title or description fails the first two checks through == true. Matching is a
        // substring test, so "ab" matches "Cabin", and the last two checks compare forms with
        // voiced sound marks removed.
        return param.title?.lowercase()?.contains(queryLowerCase) == true ||
            param.description?.lowercase()?.contains(queryLowerCase) == true ||
            StringUtils.removeVoicedSoundMark(param.title?.lowercase()).contains(queryRemoveVoiced) ||
            StringUtils.removeVoicedSoundMark(param.description?.lowercase()).contains(queryRemoveVoiced)
    }

    /**
     * フィルターのアイテムを選択したときに追加する
     * @param id
     */
    fun addSelectedId(id: String) {
        // A new list is assigned so StateFlow sees a different value; duplicates are not filtered,
        // so adding an id twice keeps two copies.
        val list = _selectedIds.value.toMutableList()
        list.add(id)
        _selectedIds.value = list
    }

    /**
     * フィルター情報をクリアする
     */
    fun clearFilterInfo() {
        // Resetting to HomeFilterInfo() before putHomeFilterInfo makes the stored values the
        // defaults rather than the previous filters.
        clearSelectedId()
        _homeFilterInfo.value = HomeFilterInfo()
        putHomeFilterInfo()
    }

    /**
     * フィルター選択情報をクリア
     */
    fun clearSelectedId() {

        _selectedIds.value =  mutableListOf()
    }

    /**
     * フィルター選択ボタンが活性か判定
     */
    val buttonEnabled get() = selectedIds.value.isNotEmpty()

    /**
     * 営業時間の設定値
     * @return
     */
    val openTimeIndex get() = _homeFilterInfo.value.filterOpenTime.int

    /**
     * 営業時間の名前
     * @return
     */
    fun getOpenTimeName(state: HomeFilterInfo.OpenTime) = when (state) {
        HomeFilterInfo.OpenTime.ONE_DAY -> this@HomeFilterViewModel.context.getString(R.string.open_time_one_day)
        HomeFilterInfo.OpenTime.THREE_DAYS -> this@HomeFilterViewModel.context.getString(R.string.open_time_three_days)
        HomeFilterInfo.OpenTime.ONE_WEEK -> this@HomeFilterViewModel.context.getString(R.string.open_time_one_week)
    }

    /**
     * ページタイトルの取得
     * @return
     */
    val pageTitle get() = when (filterType.value) {
        HomeFilterItem.FilterType.FILTER_CATEGORY -> this@HomeFilterViewModel.context.getString(R.string.home_filter_category)
        HomeFilterItem.FilterType.FILTER_BRAND -> this@HomeFilterViewModel.context.getString(R.string.home_filter_brand)
        else -> ""
    }
    
    /**
     * 選択したブランド（カテゴリー）IDリストの取得
     * @return
     */
    val selectedIdValues get() = _selectedIds.value

    /**
     * セクションの位置の取得
     * @param sectionIndex
     * @return
     */
    fun getPositionForSection(sectionIndex: Int): Int {
        // Maps a section, such as an index-bar letter, to a list position. A too-high index
        // returns the last section index itself, not a position.
        if (_sectionIndexes.value.isEmpty()) {
            return 0
        }
        if (sectionIndex < 0) {
            return 0
        } else if (sectionIndex > _sectionIndexes.value.lastIndex) {
            return _sectionIndexes.value.lastIndex
        }
        // The result is the first matching item's position plus sectionIndex, one extra row per
        // earlier section. E.g. sections [A, B] and titles [Adidas, Apple, Bally]: section 1 finds
        // Bally at 2 and returns 3.
        var position = 0
        val searchIndex = _sectionIndexes.value[sectionIndex]
        for (searchParam in _categoryParams.value) {
            if (searchParam.title.uppercase().startsWith(searchIndex)) {
                return position + sectionIndex
            }
            else if (searchIndex == "#" && !searchParam.title.uppercase().contains("^[A-Z]+".toRegex())) {
                return position + sectionIndex
            }
            position++
        }
        // A section with no matching title falls back to the top.
        return 0
    }

    /**
     * フィルター情報の初期化
     *
     */
    fun initFilterInfo () {
        val openTimeIndex = repository.homeOpenTimeIndex
        val brandIds = repository.homeBrandIds
        val brandNames = repository.homeBrandNames
        val categoryIds = repository.homeCategoryIds
        val categoryNames = repository.homeCategoryNames

        // Stored values are comma-joined strings, and an empty string yields an empty list. Ids
        // and names are split separately, so they pair only by position, which putHomeFilterInfo
        // keeps aligned.
        val listBrandIds = brandIds.split(",").filter { it.isNotEmpty() }.toMutableList()
        // Each call replaces filterType and triggers the originalParams rebuild; the last call
        // leaves it at FILTER_CATEGORY.
        setFilterTyoe(HomeFilterItem.FilterType.FILTER_BRAND)
        val listBrandNames = brandNames.split(",").filter { it.isNotEmpty() }.toMutableList()
        setFilterTyoe(HomeFilterItem.FilterType.FILTER_BRAND)
        val listCategoryIds = categoryIds.split(",").filter { it.isNotEmpty() }.toMutableList()
        setFilterTyoe(HomeFilterItem.FilterType.FILTER_CATEGORY)
        val listCategoryNames = categoryNames.split(",").filter { it.isNotEmpty() }.toMutableList()
        setFilterTyoe(HomeFilterItem.FilterType.FILTER_CATEGORY)

        // categoryIds and brandIds keep the raw joined strings alongside the parsed lists.
        _homeFilterInfo.value = HomeFilterInfo(
            categoryIds = categoryIds,
            brandIds = brandIds,
            filterOpenTime = HomeFilterInfo.OpenTime.fromInt(openTimeIndex),
            filterCategoryIds = listCategoryIds,
            filterBrandIds = listBrandIds,
            filterCategoryNames = listCategoryNames,
            filterBrandNames = listBrandNames
        )
        DbgLog.d(TAG, "initFilterInfo ${_homeFilterInfo.value}")
    }

    /**
     * 現在有効な商品のみ表示の設定値を変更する
     * @param state
     */
    fun putHomeAvailableState(state: Boolean) {
        repository.putHomeAvailableState(state)
    }

    /**
     * フィルター情報を変更する
     *
     */
    fun putHomeFilterInfo() {
        // Ids are written in numeric id order. Names are reordered into the same order by
        // sortSelectedNamesByIds.
        val openTimeIndex = _homeFilterInfo.value.filterOpenTime.int
        // Non-numeric ids sort as 0 and keep their relative order (the sort is stable); e.g.
        // ["12","3","x"] becomes "x,3,12".
        val brandIds = _homeFilterInfo.value.filterBrandIds.sortedWith(compareBy { it.toIntOrNull() ?: 0 }).filter { it.isNotEmpty() }.joinToString(",")
        val brandNames = sortSelectedNamesByIds(homeFilterInfo.value.filterBrandIds, homeFilterInfo.value.filterBrandNames)
        val categoryIds = _homeFilterInfo.value.filterCategoryIds.sortedWith(compareBy { it.toIntOrNull() ?: 0 }).filter { it.isNotEmpty() }.joinToString(",")
        val categoryNames = sortSelectedNamesByIds(homeFilterInfo.value.filterCategoryIds, homeFilterInfo.value.filterCategoryNames)

        DbgLog.d(TAG, "putHomeFilterInfo openTimeIndex = $openTimeIndex")
        DbgLog.d(TAG, "putHomeFilterInfo brandIds = $brandIds")
        DbgLog.d(TAG, "putHomeFilterInfo brandNames = $brandNames")
        DbgLog.d(TAG, "putHomeFilterInfo categoryIds = $categoryIds")
        DbgLog.d(TAG, "putHomeFilterInfo categoryNames = $categoryNames")
        // Five keys are written one at a time; initFilterInfo reads the same five back.
        repository.putHomeOpenTimeIndex(openTimeIndex)
        repository.putHomeBrandIds(brandIds)
        repository.putHomeBrandNames(brandNames)
        repository.putHomeCategoryIds(categoryIds)
        repository.putHomeCategoryNames(categoryNames)
    }

    /**
     * 商品の表示順の設定値を変更する
     * @param index
     */
    fun putHomeSortOrderIndex(index: Int) {
        repository.putHomeSortOrderIndex(index)
    }

    /**
     * 商品一覧を更新に知らせる
     * @param context
     */
    fun refreshHomeProductList(context: Context) {
        // Keyname "LB_CellFavoriteChanged"
        val broadcastIntent = Intent("LB_CellFavoriteChanged")
        // Delivered only within this process, to receivers registered for that action.
        val lbm: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)
        // 送信
        lbm.sendBroadcast(broadcastIntent)
    }

    /**
     * フィルター選択解除処理
     * @param id
     */
    fun removeSelectedId(id: String) {
        // Removes only the first occurrence; an absent id leaves the contents equal, so StateFlow
        // does not emit.
        val list = _selectedIds.value.toMutableList()
        list.remove(id)
        _selectedIds.value = list
    }

    /**
     * フィルター選択済みのIDをリストを復元する
     * @param list
     */
    fun restoreSelectedIds(list: List<String>) {
        // Each addSelectedId publishes an intermediate list, so collectors may see the selection
        // grow one id at a time.
        clearSelectedId()
        for (id in list) {
            addSelectedId(id)
        }
    }

    /**
     * フィルター情報クリアのKARTEログを送信する
     */
    fun sendHomeFilterInfoClear() {
        val homeFilterInfo = HomeFilterInfoClear("filter_clear")
        val homeFilterInfoWrapper = HomeFilterInfoClearWrapper("home_filter", homeFilterInfo)

        // A Moshi instance is built on every call, and the JSON string is parsed again into a
        // JSONObject because KarteUtils.sendHomeFilterInfo takes that type.
        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(HomeFilterInfoClearWrapper::class.java).toJson(homeFilterInfoWrapper)
            .also {
                val obj = JSONObject(it)
                DbgLog.d(TAG, "sendHomeFilterInfoClear json = $it")
                KarteUtils.sendHomeFilterInfo(obj)
            }
    }

    /**
     * フィルター予約有無のKARTEログを送信する
     */
    fun sendHomeFilterInfoIsReserved(value: Boolean) {
        // The flag is sent as the string "1" or "0", not as a boolean.
        val homeFilterInfo = HomeFilterInfoIsReserved(isReserved = if (value) "1" else "0")
        val homeFilterInfoWrapper = HomeFilterInfoIsReservedWrapper("home_filter", homeFilterInfo)

        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(HomeFilterInfoIsReservedWrapper::class.java).toJson(homeFilterInfoWrapper)
            .also {
                val obj = JSONObject(it)
                DbgLog.d(TAG, "sendHomeFilterInfoIsReserved json = $it")
                KarteUtils.sendHomeFilterInfo(obj)
            }
    }

    /**
     * フィルター表示順のKARTEログを送信する
     * @param value
     */
    fun sendHomeFilterInfoListOrder(value: Int) {
        // The index is sent as a string.
        val homeFilterInfo = HomeFilterInfoListOrder(listOrder = value.toString())
        val homeFilterInfoWrapper = HomeFilterInfoListOrderWrapper("home_filter", homeFilterInfo)

        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(HomeFilterInfoListOrderWrapper::class.java).toJson(homeFilterInfoWrapper)
            .also {
                val obj = JSONObject(it)
                DbgLog.d(TAG, "sendHomeFilterInfoListOrder json = $it")
                KarteUtils.sendHomeFilterInfo(obj)
            }
    }

    /**
     * フィルター申請時のKARTEログを送信する
     *
     * @param value
     */
    fun sendHomeFilterInfoSimplified(value: HomeFilterInfoSimplified) {
        // The caller supplies the whole event payload; only the wrapper is built here.
        val homeFilterInfoWrapper = HomeFilterInfoSimplifiedWrapper("home_filter", value)

        Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(HomeFilterInfoSimplifiedWrapper::class.java).toJson(homeFilterInfoWrapper)
            .also {
                DbgLog.d(TAG, "sendHomeFilterInfoSimplified json = $it")
                val obj = JSONObject(it)
                KarteUtils.sendHomeFilterInfo(obj)
            }
    }

    /**
     * フィルターの型の変更
     *
     * @param type
     */
    fun setFilterTyoe(type: HomeFilterItem.FilterType) {
        // Triggers the originalParams rebuild, which replaces the list, the section indexes and
        // the selected ids.
        _filterType.value = type
    }

    /**
     * フィルター情報を変更する
     *
     * @param info
     */
    fun setHomeFilterInfo (info: HomeFilterInfo) {
        DbgLog.d(TAG, "setHomeFilterInfo info = ${info}")
        // Replaces the whole info without persisting it; putHomeFilterInfo must be called to store
        // it.
        _homeFilterInfo.value = info.copy()
    }

    /**
     * カテゴリー検索フィルターを表示する
     * @param filterViewModel
     * @param navController
     */
    fun showCategorySearch(item: HomeFilterItem, filterViewModel: HomeFilterViewModel, navController: NavController) {
        DbgLog.d(TAG, "showCategorySearch item = ${item.filterType.name}")
        // Both filter types use the same "filter_category" route, so the screen tells them apart
        // by the filterType set on the passed view model before navigating. Other types do
        // nothing.
        when (item.filterType) {
            HomeFilterItem.FilterType.FILTER_CATEGORY -> {
                // カテゴリー
                DbgLog.d(TAG, "navigate")
                filterViewModel.setFilterTyoe(item.filterType)
                navController.navigate("filter_category")
            }
            HomeFilterItem.FilterType.FILTER_BRAND -> {
                // ブランド
                DbgLog.d(TAG, "navigate")
                filterViewModel.setFilterTyoe(item.filterType)
                navController.navigate("filter_category")
            }
            else -> {}
        }
    }

    /**
     * INT型のIDをソートして名前を取得する
     * @param ids
     * @param names
     */
    fun sortSelectedNamesByIds(ids: List<String>, names: List<String>): String {
        // 1. Sort the IDs by their Int value
        val sortedIds = ids.sortedWith(compareBy { it.toIntOrNull() ?: 0 })

        // 2. Map the sorted IDs to the corresponding values in names
        val sortedNames = sortedIds.mapNotNull { id ->
            val index = ids.indexOf(id)
            // indexOf finds the first occurrence, so duplicate ids repeat the first name, and ids
            // with no name at that index are dropped. E.g. ids ["12","3"] with names ["B","A"]
            // give "A,B".
            if (index in names.indices) names[index] else null
        }
        return sortedNames.joinToString(",")
    }

    /**
     * 営業時間の設定値の更新
     * @param index
     */
    fun updateOpenTimeIndex(index: Int) {
        DbgLog.d(TAG, "updateOpenTimeIndex $index")
        // Keeps the string openTime and the enum filterOpenTime in step; nothing is stored until
        // putHomeFilterInfo.
        _homeFilterInfo.value = homeFilterInfo.value.copy(openTime = index.toString(), filterOpenTime = HomeFilterInfo.OpenTime.fromInt(index))
        DbgLog.d(TAG, "_homeFilterInfo = ${_homeFilterInfo.value}")
    }

    /**
     * 検索フィルターの更新
     */
    fun updateSearchFilter () {
        // Commits the working selection into homeFilterInfo for the current type only, without
        // persisting it.
        val listSelectedIds = selectedIds.value
        // Empty ids are left out of the joined string but kept in the list copies below.
        val strIds = listSelectedIds.filter { it.isNotEmpty() }.joinToString(",")

        // Map selected IDs to corresponding titles from originalParams
        val selectedTitles = listSelectedIds.mapNotNull { id ->
            originalParams.value.find { it.id == id }?.title
        }.toMutableList()

        // Titles are looked up in originalParams, the unfiltered list, so ids hidden by a search
        // query still get names; an id not found there stays in the id list but gets no name.
        _homeFilterInfo.value = when (filterType.value) {
            HomeFilterItem.FilterType.FILTER_CATEGORY -> {
                copyCategoryParams.addAll(originalParams.value)
                homeFilterInfo.value.copy(
                    categoryIds = strIds,
                    filterCategoryIds = listSelectedIds.toMutableList(),
                    filterCategoryNames = selectedTitles
                )
            }
            HomeFilterItem.FilterType.FILTER_BRAND -> {
                copyBrandParams.addAll(originalParams.value)
                homeFilterInfo.value.copy(
                    brandIds = strIds,
                    filterBrandIds = listSelectedIds.toMutableList(),
                    filterBrandNames = selectedTitles
                )
            }
            else -> {
                // Other types leave the info unchanged.
                homeFilterInfo.value
            }
        }
        DbgLog.d(TAG, "_homeFilterInfo = ${_homeFilterInfo.value}")
    }
    /**
     * 検索一覧のフィルター
     *
     * @param query
     */
    fun filter(query: String) {
        // Always filters from originalParams rather than the visible list, so shortening or
        // extending the query gives the same result as typing it fresh.
        if (query.isEmpty()) {
            // Reset the search query
            _categoryParams.value = originalParams.value.toMutableList() // Reset to the original items
            _sectionIndexes.value = originalParams.value.map { it.sectionIndex }.distinct().toMutableList()
        } else {
            val filteredList = mutableListOf<SearchParam>()

            val lowercaseQuery = query.lowercase()
            // The query is matched as typed and in katakana form, so a hiragana query finds katakana titles.
            // Titles themselves are not converted to katakana.
            val katakanaQuery = StringUtils.hiragana2Katakana(lowercaseQuery)
            // Each query form is also compared with voiced sound marks removed, so titles
            // differing only by those marks still match.
            val voicedRemovedSearchText = StringUtils.removeVoicedSoundMark(katakanaQuery)
            val voicedRemovedQuery = StringUtils.removeVoicedSoundMark(lowercaseQuery)

            // The order of originalParams is kept, and an item is added at most once even when
            // both query forms match.
            originalParams.value.forEach { item ->
                if (shouldRetain(item, katakanaQuery, voicedRemovedSearchText) ||
                    shouldRetain(item, lowercaseQuery, voicedRemovedQuery)) {
                    filteredList.add(item)
                }
            }



            _categoryParams.value = filteredList // 更新 StateFlow
            // Section indexes follow the filtered list so getPositionForSection works on what is
            // shown; the selection is left as is.
            _sectionIndexes.value = filteredList.map { it.sectionIndex }.distinct().toMutableList()
        }
    }

    companion object
}
