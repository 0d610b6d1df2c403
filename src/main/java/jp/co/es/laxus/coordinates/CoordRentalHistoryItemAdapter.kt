/*
 * Binds a fixed list of ProductInfo entries to grid cells, each showing the product image, brand
 * name and product name. Taps on the image go to a single listener registered through
 * setOnItemClickListener, which receives the item position.
 */
package jp.co.es.laxus.coordinates

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

import jp.co.es.laxus.databinding.ListitemCoordRentalHistoryBinding
import jp.co.es.laxus.models.entity.ProductInfo

class CoordRentalHistoryItemAdapter(private val productList: List<ProductInfo>) : RecyclerView.Adapter<CoordRentalHistoryItemAdapter.ItemViewHolder>() {

    /**
     * Stays null until setOnItemClickListener is called, so taps before that do nothing.
     */
    private var onClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return productList.size
    }

    interface OnItemClickListener{
        fun onItemClick(position: Int)
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        onClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val binding =
                ListitemCoordRentalHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ItemViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(productList[position])
    }

    /**
     * Declared inner so that bind can reach the adapter's onClickListener.
     */
    inner class ItemViewHolder(private val itemBinding: ListitemCoordRentalHistoryBinding):
        RecyclerView.ViewHolder(itemBinding.root) {
        fun bind(info: ProductInfo) {
            Glide.with(itemBinding.imageBag)
                    .load(info.mainImg)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(itemBinding.imageBag)

            itemBinding.textBrandname.text = info.brandName
            itemBinding.textProductname.text = info.productName

            itemBinding.imageBag.setOnClickListener {
                // The position is read when the tap happens, not when the row was bound.
                onClickListener?.onItemClick(position)
            }
        }
    }
}
