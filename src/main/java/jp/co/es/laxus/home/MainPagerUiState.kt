/*
 * Immutable pager screen state with initial-load and error flags.
 */
package jp.co.es.laxus.home

import jp.co.es.laxus.models.entity.PageInfo

data class MainPagerUiState(
    val initLoad: Boolean = false,
    val isError: Boolean = false,
    val pageInfo: PageInfo = PageInfo()
)
