/*
 * Immutable page-list screen state; it starts uninitialized with an empty response and no
 * exception.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.api.response.PageListResponse

data class MainPageListUiState (
    val unInitialized: Boolean = true,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val pageListResponse: PageListResponse = PageListResponse(),
    val exception: Throwable? = null,
    val isTimeOut: Boolean = false,
)
