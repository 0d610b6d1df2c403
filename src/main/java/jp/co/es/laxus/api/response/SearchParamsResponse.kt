/*
 * Carries the search filter options and keyword lists from the API, each a list of SearchParam
 * bound to a snake_case JSON key through Moshi's @Json. Property names mostly mirror their keys,
 * but searchScenes reads search_scene_params. Every list defaults to empty, so callers can iterate
 * any of them without a null check.
 */
package jp.co.es.laxus.api.response

import com.squareup.moshi.Json
import jp.co.es.laxus.models.entity.SearchParam

data class SearchParamsResponse(
    @Json(name = "search_brand_params") val searchBrandParams: List<SearchParam> = emptyList(),
    @Json(name = "popular_brand_params") val popularBrandParams: List<SearchParam> = emptyList(),
    @Json(name = "search_category_params") val searchCategoryParams: List<SearchParam> = emptyList(),
    @Json(name = "search_color_params") val searchColorParams: List<SearchParam> = emptyList(),
    @Json(name = "search_size_params") val searchSizeParams: List<SearchParam> = emptyList(),
    @Json(name = "search_weight_params") val searchWeightParams: List<SearchParam> = emptyList(),
    @Json(name = "search_popular_keywords") val searchPopularKeywords: List<SearchParam> = emptyList(),
    @Json(name = "search_suggest_keywords") val searchSuggestKeywords: List<SearchParam> = emptyList(),
    @Json(name = "search_tags") val searchTags: List<SearchParam> = emptyList(),
    @Json(name = "search_scene_params") val searchScenes: List<SearchParam> = emptyList()
)
