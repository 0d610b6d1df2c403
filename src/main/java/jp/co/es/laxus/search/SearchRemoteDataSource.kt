/*
 * Remote data source for the search screens. Each public suspend method switches to ioDispatcher
 * and builds its parameters with client.getDefaultParameter. It then sends the request through
 * client.post inside runCatching. Failures are logged and passed to FirebaseUtils.recordException.
 * Most methods return the Result, while similar-product search falls back to an empty list.
 * Product search answers are mapped to PageInfo, with a null next URL turned into an empty string.
 */
package jp.co.es.laxus.search

import android.content.Context
import jp.co.es.laxus.analytics.FirebaseUtils
import jp.co.es.laxus.api.RetrofitClient
import jp.co.es.laxus.api.response.FavoriteChangeStatusResponse
import jp.co.es.laxus.api.response.SearchParamsResponse
import jp.co.es.laxus.api.response.SearchProductsResponse
import jp.co.es.laxus.api.response.SimilarProductsResponse
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchParam
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 検索条件の取得、商品検索、類似商品検索、お気に入りブランド変更を行うデータソース。
 */
class SearchRemoteDataSource(
    private val context: Context,
    private val client: RetrofitClient,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    /**
     * Retrofit service in which every endpoint is a POST. getSearchParams sends its map as the
     * request body, and the others send theirs as form fields.
     */
    interface SearchRemoteService {
        @POST("v1/search/get_search_params")
        suspend fun getSearchParams(@Body request: Map<String, String>): Response<SearchParamsResponse>

        @POST("v1/search/search_products")
        @FormUrlEncoded
        suspend fun searchProducts(@FieldMap requestParams: Map<String, String>): Response<SearchProductsResponse>

        @POST
        @FormUrlEncoded
        suspend fun searchProducts(
            @Url url: String,
            @FieldMap requestParams: Map<String, String>
        ): Response<SearchProductsResponse>

        @POST("v1/search/similar_products")
        @FormUrlEncoded
        suspend fun searchSimilarProducts(@FieldMap requestParams: Map<String, String>): Response<SimilarProductsResponse>

        @POST("v1/search/change_favorite_brand")
        @FormUrlEncoded
        suspend fun changeFavoriteBrand(@FieldMap requestParams: Map<String, String>): Response<FavoriteChangeStatusResponse>
    }

    /**
     * A getter, so each request builds its service from the member credentials current at call time.
     */
    private val service: SearchRemoteService
        get() = client.getClientWithMemberId().create(SearchRemoteService::class.java)

    /**
     * 詳細検索条件をサーバーから取得する
     */
    suspend fun fetchSearchParams(): Result<SearchParamsResponse> = withContext(ioDispatcher) {
        // Any exception from building the request, the call or client.post ends as Result.failure.
        // onFailure only logs and records it and passes the same Result on.
        runCatching {
            client.post { service.getSearchParams(client.getDefaultParameter()) }
        }.onFailure {
            DbgLog.e(TAG, "fetchSearchParams Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    /**
     * 検索条件で商品を検索する
     */
    suspend fun searchProducts(info: SearchInfo): Result<PageInfo> = withContext(ioDispatcher) {
        runCatching {
            // toMutableMap copies the SearchInfo parameters into a new map, so whatever
            // getDefaultParameter adds does not reach the SearchInfo's own map.
            client.post { service.searchProducts(client.getDefaultParameter(info.getSearchParameters().toMutableMap())) }
                .toPageInfo()
        }.onFailure {
            DbgLog.e(TAG, "searchProducts Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    /**
     * 検索結果の次ページを nextUrl から取得する
     */
    suspend fun searchProducts(nextUrl: String, info: SearchInfo): Result<PageInfo> = withContext(ioDispatcher) {
        runCatching {
            // Each next-page request sends the full filter set again along with the URL.
            client.post { service.searchProducts(nextUrl, client.getDefaultParameter(info.getSearchParameters().toMutableMap())) }
                .toPageInfo()
        }.onFailure {
            DbgLog.e(TAG, "searchProducts nextUrl Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    /**
     * 類似商品を検索する。失敗時は空のリスト
     */
    suspend fun searchSimilarProducts(productInfo: ProductInfo): List<ProductInfo> = withContext(ioDispatcher) {
        // Any failure ends as an empty list through getOrDefault, so callers see an error and an
        // empty result the same way.
        runCatching {
            val parameter = client.getDefaultParameter()
            parameter["product_id"] = productInfo.productId
            client.post { service.searchSimilarProducts(parameter) }.productList
        }.onFailure {
            DbgLog.e(TAG, "searchSimilarProducts Failed", it)
            FirebaseUtils.recordException(it)
        }.getOrDefault(emptyList())
    }

    /**
     * お気に入りブランドの状態を反転する
     */
    suspend fun changeFavoriteBrandStatus(
        param: SearchParam,
        linkUrl: String
    ): Result<FavoriteChangeStatusResponse> = withContext(ioDispatcher) {
        runCatching {
            val parameter = client.getDefaultParameter()
            parameter["brand_id"] = param.id
            // The current state is inverted: favorite true sends "0", favorite false sends "1".
            parameter["favorite"] = if (param.favorite) "0" else "1"
            parameter["link_url"] = linkUrl
            // The raw response is returned, and param.favorite itself is left unchanged.
            client.post { service.changeFavoriteBrand(parameter) }
        }.onFailure {
            DbgLog.e(TAG, "changeFavoriteBrandStatus Failed", it)
            FirebaseUtils.recordException(it)
        }
    }

    private fun SearchProductsResponse.toPageInfo(): PageInfo =
        PageInfo(pageType = PageType.SEARCH.toString(), productList = productList, nextUrl = nextUrl ?: "")

    companion object {
        private val TAG: String = SearchRemoteDataSource::class.java.simpleName
    }
}
