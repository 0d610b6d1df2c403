/*
 * Gives rows of a two-column grid their width: the first headerSize and last footerSize positions
 * of the merged adapter fill both columns, the rest take one.
 */
package jp.co.es.laxus.home

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.cattaka.android.adaptertoolbox.thirdparty.MergeRecyclerAdapter

class GoodsCatalogListSpanSizeLookup(
    private val adapter: MergeRecyclerAdapter<RecyclerView.Adapter<*>>?,
    private val headerSize: Int = 2,
    private val footerSize: Int = 1,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return adapter?.let {
            // Header and footer rows span the full width of the grid
            if (position < headerSize || position >= it.itemCount - footerSize) {
                // With the defaults and itemCount 10, positions 0, 1 and 9 get 2 and positions 2
                // to 8 get 1.
                2
            } else {
                1
            }
        } ?: 1
    }
}
