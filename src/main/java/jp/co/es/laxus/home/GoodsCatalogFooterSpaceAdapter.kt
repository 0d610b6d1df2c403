/*
 * Shows one fixed footer spacer row at the end of the goods catalog list, and the row binds no
 * data.
 */
package jp.co.es.laxus.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R

class GoodsCatalogFooterSpaceAdapter : RecyclerView.Adapter<GoodsCatalogFooterSpaceAdapter.SimpleViewHolder>() {
    private var listener: GoodsListClickInteface? = null

    override fun getItemCount() = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.listitem_goods_catalog_footer_space, parent, false)
        // The listener is captured when the holder is created, so setOnItemClickListener must run
        // before the row is first created to reach it.
        return SimpleViewHolder(itemView, listener)
    }

    /**
     * Nothing to bind, since the spacer layout is static.
     */
    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
    }

    fun setOnItemClickListener(listener: GoodsListClickInteface?) {
        this.listener = listener
    }

    class SimpleViewHolder(itemView: View, val listener: GoodsListClickInteface?) : RecyclerView.ViewHolder(itemView) {
    }

}
