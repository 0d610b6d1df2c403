/*
 * Shows a bottom-sheet dialog with one product's thumbnail above a three-column grid of similar
 * products. newInstance stores the product and the list as JSON strings in the arguments Bundle.
 * onCreate parses them back, onCreateView loads the thumbnail and wires the close icon, and
 * onViewCreated hands the list to RecommendSimilarGoodsListAdapter, which dismisses this dialog
 * after an item tap. A show listener sets the sheet's peek height and clears its container
 * background.
 */
package jp.co.es.laxus.recommend.similar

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
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.databinding.FragmentRecommendGoodsListBinding
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.load

@AndroidEntryPoint
class RecommendSimilarDialogFragment : Hilt_RecommendSimilarDialogFragment() {

    private lateinit var binding: FragmentRecommendGoodsListBinding
    /**
     * Stays empty when ARG_RECOMMEND_LIST is absent, and the grid then has no items.
     */
    private var recommendList: List<ProductInfo> = emptyList()
    /**
     * Must be assigned in onCreate from ARG_PRODUCT_INFO before onCreateView reads it; as a
     * lateinit property it cannot be read before that assignment.
     */
    private lateinit var info: ProductInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Closes the dialog when no product info was passed in the arguments
        arguments?.run {
            getString(ARG_RECOMMEND_LIST)?.let {
                // The anonymous TypeToken subclass keeps the List<ProductInfo> element type at
                // runtime, which Gson needs to build ProductInfo elements instead of generic maps.
                recommendList = gson.fromJson(it, object : TypeToken<List<ProductInfo>>() {}.type)
            }
            getString(ARG_PRODUCT_INFO)?.let {
                info = gson.fromJson(it, ProductInfo::class.java)
            }
        } ?: kotlin.run {
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The sheet is adjusted when the dialog is shown; the cast holds only if
        // super.onCreateDialog returns a BottomSheetDialog.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.peekHeight = 1080
                // A transparent container lets the inflated layout's own background show through.
                it.background = ColorDrawable(Color.TRANSPARENT)
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRecommendGoodsListBinding.inflate(inflater, container, false)
        binding.recommendBaseImg.load(info.thumbnailImg)
        binding.closeIcon.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recommendRecyclerView.run {
            // Three columns, vertical scrolling, not reversed.
            layoutManager = GridLayoutManager(this@RecommendSimilarDialogFragment.context, 3, GridLayoutManager.VERTICAL, false)
            // The fragment is passed so the adapter can dismiss this dialog after a product is
            // chosen.
            adapter = RecommendSimilarGoodsListAdapter(
                dialogFragment = this@RecommendSimilarDialogFragment,
                recommendProductList = recommendList
            )
        }
    }

    companion object {
        private val TAG: String = RecommendSimilarDialogFragment::class.java.simpleName
        private const val ARG_RECOMMEND_LIST = "favorite_recommend_dialog_info"
        private const val ARG_PRODUCT_INFO = "favorite_recommend_product_info"
        private val gson = Gson()

        fun newInstance(
            recommendList: List<ProductInfo>,
            productInfo: ProductInfo
        ): RecommendSimilarDialogFragment = RecommendSimilarDialogFragment().apply {
            // Both values are stored as JSON strings, so the Bundle holds only strings; onCreate
            // reverses this with the same shared Gson instance.
            arguments = bundleOf(
                ARG_RECOMMEND_LIST to gson.toJson(recommendList),
                ARG_PRODUCT_INFO to gson.toJson(productInfo)
            )
        }
    }

}
