/*
 * A bottom sheet dialog that shows a product's image above a three-column grid of recommended
 * products. newInstance stores the recommendation list and the product as JSON strings in the
 * arguments. onCreate parses them back into fields, and onViewCreated reads those fields, so
 * onCreate must fill them first. When the sheet is shown, its container background is made
 * transparent.
 */
package jp.co.es.laxus.recommend

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import jp.co.es.laxus.R
import jp.co.es.laxus.databinding.FragmentRecommendGoodsListBinding
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.load

/**
 * AWS商品のお気に入り登録後、表示する AWS商品推薦のダイアログ
 */
class RecommendDialogFragment: BottomSheetDialogFragment() {

    companion object {
        private val TAG = RecommendDialogFragment::class.java.simpleName
        /**
         * Keys for the two JSON strings written by newInstance and read back in onCreate.
         */
        private const val ARG_RECOMMEND_LIST = "favorite_recommend_dialog_info"
        private const val ARG_PRODUCT_INFO = "favorite_recommend_product_info"
        /**
         * One Gson instance serves both directions: serializing in newInstance and parsing in
         * onCreate.
         */
        private val gson = Gson()

        /**
         * Both objects travel as JSON strings, so the bundle holds only strings. The fragment
         * keeps its arguments when it is recreated, so onCreate can rebuild the objects again.
         */
        fun newInstance(recommendList: List<AwsRecommendProductInfo>, productInfo: ProductInfo) =
                RecommendDialogFragment().apply {
                    arguments = bundleOf(
                            ARG_RECOMMEND_LIST to gson.toJson(recommendList),
                            ARG_PRODUCT_INFO to gson.toJson(productInfo))
                }
    }

    private lateinit var binding: FragmentRecommendGoodsListBinding

    /**
     * Set only in onCreate from the arguments and first read in onViewCreated. Reading one whose
     * key was absent throws an uninitialized-property exception.
     */
    private lateinit var recommendList: List<AwsRecommendProductInfo>
    private lateinit var info: ProductInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without an arguments bundle, nothing is parsed and dismiss is called instead.
        arguments?.let {
            // A TypeToken is used because List's element type is erased at runtime. A plain class
            // token would not tell Gson to build AwsRecommendProductInfo elements.
            it.getString(ARG_RECOMMEND_LIST)?.let { json ->
                recommendList =
                        gson.fromJson(json, object : TypeToken<List<AwsRecommendProductInfo>>() {}.type)
            }
            it.getString(ARG_PRODUCT_INFO)?.let { json ->
                info = gson.fromJson(json, ProductInfo::class.java)
            }
        } ?: dismiss()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Make the bottom sheet container transparent so the layout's own background shows
        dialog.setOnShowListener { it ->
            val d = it as BottomSheetDialog
            // The lookup runs inside the show listener, after the dialog has set up its content,
            // so the Material sheet container can be found by its id.
            val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.background = ColorDrawable(Color.TRANSPARENT)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecommendGoodsListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DbgLog.d(TAG, "productInfo = $info")
        binding.recommendBaseImg.load(info.thumbnailImg)
        binding.closeIcon.setOnClickListener { dismiss() }
        binding.recommendRecyclerView.run {
            // Three columns, scrolling vertically.
            layoutManager = GridLayoutManager(this@RecommendDialogFragment.context,3, GridLayoutManager.VERTICAL, false)
            // The adapter gets this fragment so that tapping an item can dismiss the dialog.
            adapter = RecommendGoodsListAdapter(this@RecommendDialogFragment, recommendList)
        }
    }
}
