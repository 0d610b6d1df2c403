/*
 * Feeds a ViewPager2-style carousel that appears to loop forever. It reports a million times the
 * banner count as its item count and maps each adapter position back to a banner by modulo. For
 * example, with 3 banners, position 7 binds banner 7 % 3 = 1. A null or empty list gives zero
 * items, and onBindViewHolder returns early. Clicks go to one shared listener, which finds the
 * banner through the view tag.
 */
package jp.co.es.laxus.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import jp.co.es.laxus.R
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.StringUtils
import jp.co.es.laxus.utils.loadRoundedImage

class HomeBannerViewPagerAdapter(
    private val bannerList: List<PanelInfo>?,
    private val onClickListener: View.OnClickListener?,
) : RecyclerView.Adapter<HomeBannerViewPagerAdapter.SimpleImageViewHolder>() {

    private fun getRealCount(): Int = bannerList?.size ?: 0

    override fun getItemCount(): Int {
        // With 3 banners this reports 3,000,000 positions, so paging in either direction rarely
        // reaches an end.
        return getRealCount() * 1000000
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SimpleImageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_home_banner, parent, false)
        return SimpleImageViewHolder(view)
    }

    override fun onBindViewHolder(holder: SimpleImageViewHolder, position: Int) {
        // Returning here also keeps the modulo below from dividing by zero.
        val list = bannerList?.takeIf { it.isNotEmpty() } ?: return
        // 実際の位置を取得
        val realPosition = position % getRealCount()
        val imageUrl = list[realPosition].imgUrl
        // The image load is skipped for blank URLs and when the view's context no longer has a
        // valid activity.
        if (!StringUtils.isEmpty(imageUrl) && ActivityStateUtil.isActivityValid(holder.imageView.context)) {
            holder.imageView.loadRoundedImage(imageUrl)
        }
        onClickListener?.also {
            // Stores the real banner index, not the adapter position, so the listener can index
            // bannerList directly.
            holder.itemView.tag = realPosition
            holder.itemView.setOnClickListener(onClickListener)
        }
    }

    inner class SimpleImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.fragmentHomeBannerImageVIew)
    }
}
