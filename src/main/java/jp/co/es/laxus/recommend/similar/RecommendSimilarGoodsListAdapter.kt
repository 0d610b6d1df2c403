/*
 * Binds similar-product entries to grid cells showing brand, name and an image whose URL is built
 * from a CDN path. The adapter copies the given list when constructed. Each bind fills a
 * ProductViewHolder and attaches a click listener that runs onClickItem. onClickItem sends a
 * "v_click" analytics event tagged with FROM, passes the reserve URL and a copy of the product to
 * SinglePgFmtUtils.setupOverWebViewFmt, and then dismisses the owning dialog.
 */
package jp.co.es.laxus.recommend.similar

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

class RecommendSimilarGoodsListAdapter(
    private val dialogFragment: RecommendSimilarDialogFragment,
    private val recommendProductList: List<ProductInfo>
) : RecyclerView.Adapter<RecommendSimilarGoodsListAdapter.ProductViewHolder>() {
    private val TAG: String = RecommendSimilarGoodsListAdapter::class.java.simpleName
    /**
     * Copy of recommendProductList made in init. getItem reads this copy while getItemCount counts
     * the original, so the two agree only while the passed-in list keeps its size.
     */
    private val productList: MutableList<ProductInfo>
    private fun getItem(position: Int): ProductInfo {
        return productList[position]
    }

    init {
        DbgLog.d(TAG, "init")
        productList = ArrayList()
        productList.clear()
        productList.addAll(recommendProductList)
    }

    private fun getThumbnailImgUrl(product: ProductInfo): String {
        var filename = product.thumbnailImg
        // An empty thumbnail name falls back to the main image. For example, productId 42 with
        // mainImg "a.jpg" gives S3_DOMAIN + "img/product/42/a.jpg".
        if (filename.isEmpty()) {
            filename = product.mainImg
        }
        return S3_DOMAIN + "img/product/" + product.productId + "/" + filename
    }

    override fun getItemCount(): Int {
        return recommendProductList.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val product = getItem(position)
        holder.productBrandName.text = product.brandName
        holder.productItemName.text = product.productName
        holder.productImage.load(getThumbnailImgUrl(product))
        // Alpha and visibility are reset on every bind so a recycled holder shows its image fully
        // opaque and visible whatever state it had before.
        holder.productImage.alpha = 1.0f
        holder.productImage.visibility = View.VISIBLE
        // onBind records the product and replaces the click listener, so a recycled cell opens the
        // product it now shows.
        holder.onBind(product)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.fragment_recommend_item,
                parent,
                false
            )
        return ProductViewHolder(view)
    }

    private fun onClickItem(productInfo: ProductInfo) {
        // FROM is passed as the source name here and reused as vname in the analytics event.
        val reserveUrl = AppConfig.getReserveUrlFrom(
            id = productInfo.productId,
            from = FROM
        )
        // Copies the ten listed fields into a new ProductInfo; any other constructor parameters
        // take their default values.
        val item = ProductInfo(
            productName = productInfo.productName,
            color = productInfo.color,
            mainImg = productInfo.mainImg,
            thumbnailImg = productInfo.thumbnailImg,
            brandId = productInfo.brandId,
            brandName = productInfo.brandName,
            categoryId = productInfo.categoryId,
            series = productInfo.series,
            myFavorite = productInfo.myFavorite,
            productId = productInfo.productId
        )

        DbgLog.d(TAG, "onClickItem productUrl = $reserveUrl")
        // The analytics event is sent before the page is handed to SinglePgFmtUtils and before the
        // dialog closes.
        sendKarteEvent(item)
        SinglePgFmtUtils.setupOverWebViewFmt(reserveUrl, item)
        // Dismissing last closes the sheet only after the product page has been handed off.
        dialogFragment.dismiss()
    }

    private fun sendKarteEvent(productInfo: ProductInfo) {
        KarteUtils.sendEvent(
            "v_click",
            mapOf("vname" to FROM, "product_id" to productInfo.productId)
        )
    }

    inner class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Product most recently bound to this holder; assigned in onBind.
         */
        var productInfo: ProductInfo? = null
        val productImage: ImageView = itemView.findViewById(R.id.recommend_item_image)
        val productBrandName: TextView = itemView.findViewById(R.id.recommend_brand_name)
        val productItemName: TextView = itemView.findViewById(R.id.recommend_item_name)

        @SuppressLint("ClickableViewAccessibility")
        private fun setClickListener(productInfo: ProductInfo) {
            itemView.isClickable = true
            itemView.setOnClickListener { onClickItem(productInfo) }
        }

        fun onBind(productInfo: ProductInfo) {
            this.productInfo = productInfo ?: run {
                itemView.visibility = View.INVISIBLE
                return
            }
            itemView.visibility = View.VISIBLE
            setClickListener(productInfo)
        }
    }

    companion object {
        /**
         * Source name used both in the reserve URL and as vname in the analytics event.
         */
        private const val FROM = "similar_recommend_after_add_favorite"
        private const val S3_DOMAIN = "https://cdn.example/"
    }

}
