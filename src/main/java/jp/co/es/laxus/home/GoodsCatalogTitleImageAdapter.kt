/*
 * Shows one title image from a URL as a single list row. On a holder's first bind Glide fetches a
 * bitmap, and after layout the row height is set from the row width and the bitmap's aspect ratio
 * and stored on the holder. Later binds of that holder use the load extension directly. Each
 * holder receives the click listener when created, so set it before holders exist.
 */
package jp.co.es.laxus.home

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import jp.co.es.laxus.R
import jp.co.es.laxus.utils.load

class GoodsCatalogTitleImageAdapter(
    private val imageUrl: String,
) : RecyclerView.Adapter<GoodsCatalogTitleImageAdapter.SimpleViewHolder>() {

    /**
     * Copied into each holder at creation, so a later change does not reach existing holders.
     */
    private var listener: GoodsListClickInteface? = null

    override fun getItemCount() = 1

    fun setOnItemClickListener(listener: GoodsListClickInteface?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: SimpleViewHolder, position: Int) {
        // A positive height means this holder already measured the image, so the layout height set
        // then is kept.
        if (holder.height > 0) {
            holder.viewTitleImage.load(imageUrl)
        } else {
            // First load is a Bitmap so its pixel size is known before display.
            Glide.with(holder.viewTitleImage)
                .asBitmap()
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .fitCenter()
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadCleared(placeholder: Drawable?) {
                        holder.viewTitleImage.setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // Posted so the item view width is read after layout, when it is no longer
                        // 0.
                        holder.itemView.post {
                            val scale = holder.itemView.width.toFloat() / resource.width
                            // Keeps the aspect ratio: a 1000x500 bitmap in a 360 px wide row gives
                            // scale 0.36 and height 180.
                            val height = (resource.height * scale).toInt()
                            holder.viewTitleImage.layoutParams.height = height
                            // Recording the height sends later binds of this holder down the
                            // direct load path.
                            holder.height = height
                            holder.viewTitleImage.setImageBitmap(resource)
                        }
                    }
                })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleViewHolder {
        return SimpleViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_goods_catalog_title_img, parent, false),
            listener
        )
    }

    class SimpleViewHolder(itemView: View, val listener: GoodsListClickInteface?) : RecyclerView.ViewHolder(itemView) {
        val viewTitleImage: ImageView = itemView.findViewById(R.id.view_title_image)

        // 画像の高さ。画像読み込みが完了したら設定する
        var height = -1
    }
}
