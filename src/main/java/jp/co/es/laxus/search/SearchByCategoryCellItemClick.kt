/*
 * An item-click handler that ignores the clicked SearchItem entirely.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.models.entity.SearchItem

private object SearchByCategoryCellItemClick : (SearchItem) -> Unit {
    override fun invoke(it: SearchItem) = Unit
}
