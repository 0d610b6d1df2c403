/*
 * Builds the set of search parameters by merging a bundled asset file, a remote fetch and a
 * remote-config string, and caches the result in a state flow. refreshSearchParams fills that
 * cache only while it is still null. Product search, similar-product lookup and favorite-brand
 * toggling go straight to the remote data source, and search history goes to the local data
 * source. A boolean flow is flipped to tell observers to rebuild the favorite brand list. Callers
 * need refreshSearchParams to have run before searchParamsStream emits a non-null value.
 */
package jp.co.es.laxus.search

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchHistory
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import okio.buffer
import okio.source

class SearchRepository(
  private val context: Context,
  private val remoteDataSource: SearchRemoteDataSource,
  private val localDataSource: SearchLocalDataSource,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * Holds null until refreshSearchParams stores a result, and this class never resets it
     * afterwards.
     */
    private val _searchParamsResponse = MutableStateFlow<SearchParamsResponse?>(null)
    val searchParamsResponse: StateFlow<SearchParamsResponse?> = _searchParamsResponse

    /**
     * Only changes to this value matter, not the value itself: rebuildFavoriteBrandList toggles it
     * so that each call emits, because a StateFlow drops a value equal to the current one.
     */
    private val _forceUpdateFavoriteBrand = MutableStateFlow(false)
    val forceUpdateFavoriteBrand: StateFlow<Boolean> = _forceUpdateFavoriteBrand

    var isCoachingMarkDisplayed: Boolean = false

    /**
     * Assets内の get_search_params.json、サーバーAPI および RemoteConfig から取得したパラメータを一つにまとめて返す
     */
    private suspend fun getSearchParams(): SearchParamsResponse {

        // One Moshi instance serves both the asset parse and the remote-config parse below.
        val moshi =
            Moshi.Builder()
                .add(KotlinJsonAdapterFactory())
                .build()

        // エラーが起きた際は SearchParamsResponse() を返す
        // Assetsに設置されている json ファイル
        var searchParams = withContext(ioDispatcher) {
            // Any failure to read or parse the asset falls back to an empty SearchParamsResponse,
            // so the later steps still merge into a value. This includes a null parse result,
            // which fails the cast.
            try {
                val jsonInputStream = context.assets.open("get_search_params.json")
                jsonInputStream.source().buffer().use { source ->
                    moshi.adapter(SearchParamsResponse::class.java)
                        .fromJson(source) as SearchParamsResponse
                }
            } catch (e: Exception) {
                DbgLog.e(TAG, "getSearchParams() error.", e)
                SearchParamsResponse()
            }
        }

        // サーバーAPIから取得したブランド・タグ・シーン一覧（失敗時は Assets の内容のまま）
        withContext(ioDispatcher) {
            // On success only the brand, tag and scene lists are replaced and every other field
            // keeps its asset value; on failure searchParams is left unchanged.
            remoteDataSource.fetchSearchParams().onSuccess {
                searchParams = searchParams.copy(
                    searchBrandParams = it.searchBrandParams,
                    searchTags = it.searchTags,
                    searchScenes = it.searchScenes
                )
            }
        }

        // 流行ワード
        val remoteSearchKey = "popular_keywords"
        val jsonInputString = FirebaseUtils.getRemoteConfigString(remoteSearchKey)
        DbgLog.d(TAG, "RemoteConfig:$jsonInputString")
        try {
            val json: JsonAdapter<List<SearchParam>> = moshi
                .adapter(Types.newParameterizedType(List::class.java, SearchParam::class.java))
            // A null parse result becomes an empty list, which then replaces any popular keywords
            // that came from the asset.
            val popularSearches = json.fromJson(jsonInputString) ?: emptyList()
            // Entries with a null or empty title are dropped, so three entries with one blank
            // title leave two.
            searchParams = searchParams.copy(
            searchPopularKeywords = popularSearches
                .filter { !it.title.isNullOrEmpty() }
            )
        } catch (e: IOException) {
            // Only IOException is caught here; in that case searchParams keeps the popular
            // keywords from the asset.
            DbgLog.e(TAG, "fetchSearchParams", e)
        }

        return searchParams
    }

    suspend fun searchProducts(info: SearchInfo): Result<PageInfo> {
        return remoteDataSource.searchProducts(info = info)
    }

    suspend fun searchSimilarProducts(productInfo: ProductInfo): List<ProductInfo> {
        return remoteDataSource.searchSimilarProducts(productInfo)
    }

    suspend fun changeFavoriteBrandStatus(
        param: SearchParam, linkUrl: String
    ): Result<FavoriteChangeStatusResponse> {
        // The logged favorite value is the negation of param.favorite, which is the state the
        // toggle is expected to produce.
        DbgLog.d(
            TAG, "changeFavoriteBrand: ${param.title} " +
                "favorite=${!param.favorite} referer=${linkUrl}"
        )

        return remoteDataSource.changeFavoriteBrandStatus(param, linkUrl).onSuccess {
            // The event is sent only when the response reports the brand as favorited, so removals
            // and failed calls send nothing.
            if (it.favorite) {
                KarteUtils.sendEvent(
                    "favorite_brand_added",
                    mapOf("brand_id" to param.id, "link_url" to linkUrl)
                )
            }
        }
    }

    /**
     * Exposes the same backing flow as searchParamsResponse, typed as a plain Flow.
     */
    val searchParamsStream: Flow<SearchParamsResponse?>
        get() = _searchParamsResponse

    val searchHistoryStream: Flow<SearchHistory>
        get() = localDataSource.getSearchHistoryStream()

    fun putHistory(info: SearchInfo) {
        localDataSource.putHistory(info)
    }

    fun removeHistory(info: SearchInfo) {
        localDataSource.removeHistory(info)
    }

    fun clearHistory() {
        localDataSource.clearHistory()
    }

    fun rebuildFavoriteBrandList() {
        _forceUpdateFavoriteBrand.value = !_forceUpdateFavoriteBrand.value
    }

    suspend fun refreshSearchParams() {
        // Once a value is stored, later calls skip the asset, network and remote-config work
        // entirely.
        if (_searchParamsResponse.value == null) {
            _searchParamsResponse.value = getSearchParams()
        }
    }

    companion object {
        private val TAG = SearchRepository::class.java.simpleName
    }
}
