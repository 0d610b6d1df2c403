/*
 * Immutable scroll snapshot for a page; every field has a default, and state defaults to null.
 */
package jp.co.es.laxus.home

data class ScrollState(
    val pageName: String = "",
    val lastVisiblePosition: Int = 0,
    val totalProductCount: Int = 0,
    val state: Int? = null,
)
