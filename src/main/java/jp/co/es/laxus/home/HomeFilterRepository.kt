/*
 * Stores the home screen's filter choices through the local data source and loads the search
 * parameters into a state flow. Each getter and put pair passes values straight to and from the
 * local data source. refreshSearchParams loads the parameters only while the flow still holds
 * null. It reads a bundled JSON asset first, then overlays brand, tag and scene data from the
 * remote source when that fetch succeeds. searchParamsResponse and searchParamsStream expose the
 * same flow to observers.
 */
package jp.co.es.laxus.home

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.InputStream
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

/** ホーム絞り込みリポジトリ */
class HomeFilterRepository(
    private val context: Context,
    private val remoteDataSource: HomeFilterRemoteDataSource,
    private val localDataSource: HomeFilterLocalDataSource,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {
    /**
     * Null means the parameters have not been loaded yet, and refreshSearchParams checks for this
     * value.
     */
    private var _searchParamsResponse = MutableStateFlow<SearchParamsResponse?>(null)
    /** 検索パラメータ */
    val searchParamsResponse: StateFlow<SearchParamsResponse?> = _searchParamsResponse
    /** 検索パラメータストリーム */
    val searchParamsStream: Flow<SearchParamsResponse?>
        get() = _searchParamsResponse

    /** 在庫をフィルター */
    val homeAvailableState: Boolean
        get() = localDataSource.getHomeAvailableState() != 0
    /** 在庫をフィルターの保管 */
    fun putHomeAvailableState(state: Boolean) {
        // The flag is stored as 1 or 0, and the getter treats any nonzero value as true, so a
        // stored 2 also reads back as true.
        localDataSource.saveHomeAvailableState(if (state) 1 else 0)
    }

    /** ブランドID */
    val homeBrandIds: String
        get() = localDataSource.getHomeBrandIds()
    /** ブランドID保存 */
    fun putHomeBrandIds(brandIds: String) {
        localDataSource.saveHomeBrandIds(brandIds)
    }

    /** ブランド名 */
    val homeBrandNames: String
        get() = localDataSource.getHomeBrandNames()
    /** ブランド名の保存 */
    fun putHomeBrandNames(brandNames: String) {
        localDataSource.saveHomeBrandNames(brandNames)
    }

    /** カテゴリID */
    val homeCategoryIds: String
        get() = localDataSource.getHomeCategoryIds()
    /** カテゴリID保存 */
    fun putHomeCategoryIds(categoryIds: String) {
        localDataSource.saveHomeCategoryIds(categoryIds)
    }

    /** カテゴリ名 */
    val homeCategoryNames: String
        get() = localDataSource.getHomeCategoryNames()
    /** カテゴリ名保存 */
    fun putHomeCategoryNames(categoryNames: String) {
        localDataSource.saveHomeCategoryNames(categoryNames)
    }

    /** 営業時間のインデックス */
    val homeOpenTimeIndex: Int
        get() = localDataSource.getHomeOpenTimeIndex()
    /** 営業時間のインデックス保存 */
    fun putHomeOpenTimeIndex(index: Int) {
        localDataSource.saveHomeOpenTimeIndex(index)
    }

    /** 表示順インデックス */
    val homeSortOrderIndex: Int
        get() = localDataSource.getHomeSortOrderIndex()
    /** 表示順インデックス保存 */
    fun putHomeSortOrderIndex(index: Int) {
        localDataSource.saveHomeSortOrderIndex(index)
    }

    /** 検索パラメータの取得 再取得 */
    suspend fun refreshSearchParams() {
        // Once a response is set, later calls return without loading, so the first loaded values
        // remain for the life of this repository.
        if (_searchParamsResponse.value == null) {
            _searchParamsResponse.value = getSearchParams()
        }
    }

    /** 検索パラメータ取得 */
    private suspend fun getSearchParams(): SearchParamsResponse {
        // The adapter factory lets Moshi map JSON onto Kotlin classes by reflection, and a new
        // instance is built on each load.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        var brand: SearchParamsResponse

        // アセットから取得
        brand = withContext(ioDispatcher) {
            try {
                val assetManager = context.assets
                // An error when opening or parsing this asset goes to the catch block below.
                val stream: InputStream = assetManager.open("get_search_params.json")
                stream.source().buffer().use { source ->
                    moshi.adapter(SearchParamsResponse::class.java).fromJson(
                        source) as SearchParamsResponse
                }
            } catch (e: Exception) {
                DbgLog.e(TAG, "getSearchParams() error.", e)
                // A default response gives the remote merge below a base to copy from, even when
                // the asset cannot be read.
                SearchParamsResponse()
            }
        }

        // 最新をリモートから取得
        withContext(ioDispatcher) {
            // If the fetch fails, getOrNull yields null and the asset values are kept. On success,
            // only these three fields are replaced, and all other fields keep their asset values.
            remoteDataSource.fetchSearchParams().getOrNull()?.let { search ->
                brand = brand.copy(
                    searchBrandParams = search.searchBrandParams,
                    searchTags = search.searchTags,
                    searchScenes = search.searchScenes)
            }
        }

        // Always returns a non-null response, built from the asset, the default or the remote
        // merge.
        return brand
    }

    companion object {
        private val TAG = HomeFilterRepository::class.java.simpleName
    }
}
