package jp.co.es.laxus.home

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.testing.AppHost
import jp.co.es.laxus.testing.Screen
import org.robolectric.shadows.ShadowToast

/** The home grid's favourite buttons and what follows them, as the member sees it. */
object HomeFavorite {
    private fun holders(main: MainActivity) = Screen.views(main.window.decorView).filterIsInstance<RecyclerView>()
        .filter { it.id == R.id.recycler_view_goods_list }
        .flatMap { rv -> (0 until rv.childCount).map { rv.getChildViewHolder(rv.getChildAt(it)) } }
        .filterIsInstance<GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder>()
        .filter { it.productInfo != null && it.itemView.isShown }

    /**
     * The grid cell of the first product matching [which], scrolling the product lists down as a
     * finger would until one shows.
     */
    fun cell(main: MainActivity, which: (ProductInfo) -> Boolean = { true }): GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder {
        AppHost.settle(20_000) { holders(main).isNotEmpty() }
        for (step in 0 until 40) {
            holders(main).firstOrNull { which(it.productInfo!!) }?.let { return it }
            Screen.views(main.window.decorView).filterIsInstance<RecyclerView>().filter { it.id == R.id.recycler_view_goods_list }
                .forEach { it.scrollBy(0, 300) }
            AppHost.settle(100)
        }
        throw AssertionError("no such product in the home grid")
    }

    /** Taps a cell's favourite button and lets the app answer. */
    fun tapFavorite(cell: GoodsCatalogListAdapter.GoodsCatalogDataItemViewHolder, settle: Long = 1500) {
        cell.itemView.findViewById<View>(R.id.btn_favorite).performClick()
        AppHost.settle(settle)
    }

    /** The bag frames the bag animation put over the screen (BagAnimationFragment's top container). */
    fun bagFrames(): List<View> {
        val top = BagAnimationFragment.instance!!.requireView().findViewById<FrameLayout>(R.id.top_container)
        return (0 until top.childCount).map { top.getChildAt(it) }.filter { it.findViewById<ImageView>(R.id.image_bag) != null }
    }

    /** The text of the add-info message (a toast), or null when none was shown. */
    fun addInfo(): String? =
        ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text_show_info)?.text?.toString()
}
