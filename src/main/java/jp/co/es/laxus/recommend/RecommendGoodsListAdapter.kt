/*
 * Fills the recommendation grid: each cell shows a brand name, a product name and an image loaded
 * from a URL built from the product id. Tapping a cell turns the recommendation into a
 * ProductInfo, sends a click event, opens the product page through an overlay web view and
 * dismisses the owning dialog. The constructor list is copied into productList, which getItem
 * reads. Each view holder gets its click listener on bind and calls back into the adapter's
 * onClickItem.
 */
package jp.co.es.laxus.recommend

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.load

class RecommendGoodsListAdapter(
    private val dialogFragment: RecommendDialogFragment,
    private val recommendProductList: List<AwsRecommendProductInfo>
) : RecyclerView.Adapter<RecommendGoodsListAdapter.ProductViewHolder>() {

    private val TAG: String = RecommendGoodsListAdapter::class.java.simpleName
    /**
     * A copy of the constructor list, filled in init. getItemCount reads the constructor list,
     * which has the same size.
     */
    private var productList: MutableList<AwsRecommendProductInfo> = mutableListOf()

    init {
        DbgLog.d(TAG, "init")
        productList.clear()
        productList.addAll(recommendProductList)
    }

    private fun getItem(position: Int): AwsRecommendProductInfo {
        return productList[position]
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.recommend_item_image)
        val productBrandName: TextView = itemView.findViewById(R.id.recommend_brand_name)
        val productItemName: TextView = itemView.findViewById(R.id.recommend_item_name)
        /**
         * Holds the item most recently bound to this holder.
         */
        var productInfo: AwsRecommendProductInfo? = null

        @SuppressLint("ClickableViewAccessibility")
        private fun setClickListener(productInfo: AwsRecommendProductInfo) {
            itemView.isClickable = true
            itemView.setOnClickListener {
                onClickItem(productInfo)
            }
        }

        fun onBind(productInfo: AwsRecommendProductInfo) {
            this.productInfo = productInfo
            val product: AwsRecommendProductInfo? = productInfo
            if (product == null) {
                itemView.visibility = View.INVISIBLE
                return
            }
            itemView.visibility = View.VISIBLE
            setClickListener(productInfo)
        }
    }



    private fun getThumbnailImgUrl(product: AwsRecommendProductInfo): String {
        // An empty thumbnail falls back to the main image. For example, with thumbnailImg "",
        // mainImg "a.jpg" and productId 12, the result is the prefix followed by
        // "img/product/12/a.jpg".
        val imgUrl = if (product.thumbnailImg.isEmpty()) product.mainImg else product.thumbnailImg
        return "${S3_DOMAIN}img/product/${product.productId}/$imgUrl"
    }

    private fun onClickItem(productInfo: AwsRecommendProductInfo) {
        // FROM marks the source of the request in the reserve URL, and the same value names the
        // analytics event.
        val overWriteUrl =
                AppConfig.getReserveUrlFrom(productInfo.productId.toString(), FROM)
        // The numeric ids and the favorite flag are converted to strings to fit ProductInfo's
        // fields.
        val pInfo = ProductInfo(
                productId = productInfo.productId.toString(),
                brandId = productInfo.brandId.toString(),
                categoryId = productInfo.categoryId.toString(),
                series = productInfo.series,
                productName = productInfo.productName,
                color = productInfo.color,
                mainImg = productInfo.mainImg,
                thumbnailImg = productInfo.thumbnailImg,
                brandName = productInfo.brandName,
                myFavorite = productInfo.myFavorite.toString()
        )
        DbgLog.d(TAG, "onClickItem productUrl = $overWriteUrl")
        // The event is sent and the page is opened before the dialog is dismissed, while the
        // dialog is still alive.
        pInfo.sendKarteEvent()
        SinglePgFmtUtils.setupOverWebViewFmt(overWriteUrl, pInfo)
        dialogFragment.dismiss()
    }

    private fun ProductInfo.sendKarteEvent() {
        // Sends a "v_click" event carrying FROM as vname and the product's id.
        KarteUtils.sendEvent(
                "v_click", mapOf(
                "vname" to FROM,
                "product_id" to productId
        )
        )
    }

    override fun getItemCount(): Int {
        return recommendProductList.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val item: AwsRecommendProductInfo = getItem(position)
        holder.productBrandName.text = item.brandName
        holder.productItemName.text = item.productName
        holder.productImage.load(getThumbnailImgUrl(item))
        // Alpha and visibility are set on every bind, so a recycled holder shows its image opaque
        // and visible whatever state it had before.
        holder.productImage.alpha = 1f
        holder.productImage.visibility = View.VISIBLE
        holder.onBind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_recommend_item, parent, false)
        return ProductViewHolder(view)
    }

    companion object {
        private const val S3_DOMAIN = "https://images.example/"
        private const val FROM = "aws_recommend_after_add_favorite"
    }
}
