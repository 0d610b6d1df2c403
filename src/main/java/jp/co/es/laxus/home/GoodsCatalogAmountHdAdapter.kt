package jp.co.es.laxus.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R

/**
 * Always exactly one header row, and the layout is fixed when the holder is created. Height is
 * changed on bind; visibility is never changed here.
 */
class GoodsCatalogAmountHdAdapter(viewModel: MainPagerViewModel) :
    RecyclerView.Adapter<GoodsCatalogAmountHdAdapter.CustomViewHolder>() {

    /**
     * 0 means no height has been saved yet, so a restore is skipped until one has.
     */
    private var originalHeight = 0
    private var visible = true
    /**
     * Read once at construction, so later changes to allPages never switch the layout. A null
     * allPages counts as 0 and gives the one-line layout.
     */
    private val totalAmountUsed: Int = viewModel.allPages?.totalAmountUsed ?: 0

    /**
     * アイテム数を取得します。
     *
     * @return アイテム数
     */
    override fun getItemCount(): Int {
        return 1
    }

    /**
     * 表示/非表示を設定します。
     *
     * @param visible 表示するか
     */
    fun setVisible(visible: Boolean) {
        // Takes effect only at the next bind.
        this.visible = visible
    }

    /**
     * 表示を設定します。
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        if (visible) {//表示されている場合
            val params = holder.itemView.layoutParams
            if (originalHeight > 0) {
                // restore original height
                params.height = originalHeight
            }
        } else {//表示されてない場合
            val params = holder.itemView.layoutParams
            // Only a positive height is saved. This keeps MATCH_PARENT or WRAP_CONTENT (negative
            // values) or an already collapsed 0 from overwriting it.
            if (params.height > 0) {
                // store original height
                originalHeight = params.height
            }
            // hide as 0dp
            params.height = 0
        }
    }

    /**
     * ViewHolder を作成します。
     *
     * @param parent   親となる ViewGroup
     * @param viewType view type
     * @return CustomViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view: View
        view = if (totalAmountUsed > 0) {
            //ご利用合計がある場合
            inflater.inflate(R.layout.include_goods_catalog_hd_amount_2line, parent, false)
        } else {
            //ご利用合計がない場合
            inflater.inflate(R.layout.include_goods_catalog_hd_amount_one_line, parent, false)
        }
        // Stays INVISIBLE, since binding only changes the height.
        view.visibility = View.INVISIBLE
        return CustomViewHolder(view)
    }

    /**
     * ViewHolder クラス
     */
    class CustomViewHolder
    /**
     * コンストラクタ
     *
     * @param itemView      View
     */(itemView: View) : RecyclerView.ViewHolder(itemView)
}
