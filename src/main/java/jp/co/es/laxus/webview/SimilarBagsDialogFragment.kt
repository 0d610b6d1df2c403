/*
 * Finds bags similar to a product image and shows them in a bottom-sheet dialog. Glide loads the
 * image as a bitmap, the image search API turns it into tags off the main thread, and
 * SearchViewModel then searches products with those tags to fill a three-column grid. The sheet
 * stays hidden and a shared progress indicator shows from the image load until the search ends or
 * the view is destroyed. Each failure opens an alert whose OK button dismisses the dialog. Tapping
 * a product opens its reserve page over the web view and closes the dialog.
 */
package jp.co.es.laxus.webview

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.VisibleForTesting
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.DialogSimilarBagsBinding
import jp.co.es.laxus.home.GoodsCatalogListAdapter
import jp.co.es.laxus.home.GoodsListClickInteface
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.search.ImageSearchApiTask
import jp.co.es.laxus.search.SearchViewModel
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.PixelUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 似てるバッグ取得ダイアログ
 */
@AndroidEntryPoint
class SimilarBagsDialogFragment : Hilt_SimilarBagsDialogFragment(), GoodsListClickInteface {

    companion object {
        private val TAG = SimilarBagsDialogFragment::class.java.simpleName
        private const val NUM_OF_COLUMNS = 3

        // 商品情報
        private const val BUNDLE_INFO = "info"

        // 画像URL
        private const val BUNDLE_IMAGE_URL = "image_url"

        /**
         * When info is null no info key is stored, and onCreateView then falls back to an empty
         * ProductInfo; mainImg is stored in every case.
         */
        fun newInstance(info: ProductInfo?, mainImg: String): SimilarBagsDialogFragment {
            return SimilarBagsDialogFragment().apply {
                arguments = Bundle().apply {
                    info?.also {
                        putSerializable(BUNDLE_INFO, it)
                    }

                    putString(BUNDLE_IMAGE_URL, mainImg)
                }
            }
        }
    }

    private val viewModel: SearchViewModel by viewModels()

    private lateinit var binding: DialogSimilarBagsBinding

    private lateinit var info: ProductInfo

    private lateinit var imageUrl: String

    private lateinit var progressInst: ProgressInst

    /**
     * Replaced by doImageSearch on each search; onDestroyView cancels whichever scope is current
     * at that time.
     */
    private var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.CustomBottomSheetDialogTheme)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        info = (arguments?.getSerializable(BUNDLE_INFO) as? ProductInfo) ?: ProductInfo()

        // An empty string makes getMainImageAndSearch load info.mainImg instead.
        imageUrl = arguments?.getString(BUNDLE_IMAGE_URL) ?: ""

        // Throws ClassCastException if the host activity does not implement ProgressInterface; the
        // indicator is shown and dismissed under this class's TAG.
        progressInst = (activity as ProgressInterface).progressInst

        binding = DialogSimilarBagsBinding.inflate(inflater, container, false)
        // Hidden until setPageInfo has results, so only the progress indicator or an error alert
        // is visible before then.
        binding.root.visibility = View.GONE
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the progress indicator whatever the outcome, including after the OK button of an
        // error alert dismisses the dialog.
        setProgress(false)
        DbgLog.d(TAG, "doImageSearch job cancel")
        // Cancels the coroutine from doImageSearch, so a pending image search API call does not go
        // on to start a product search.
        scope.cancel()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DbgLog.d(TAG, "onViewCreated start")

        // BottomSheetの初期表示の高さを設定
        (dialog as BottomSheetDialog).also {
            val bottomSheet =
                it.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            if (null != bottomSheet) {
                BottomSheetBehavior.from(bottomSheet).run {
                    // Sets the collapsed height to 332dp, converted to pixels for the current
                    // context.
                    peekHeight = PixelUtils.convertDp2Px(332f, requireContext()).toInt()
                }
            }
        }

        getMainImageAndSearch(info)
    }

    /**
     * メインイメージを取得して、画像検索を行う
     */
    private fun getMainImageAndSearch(info: ProductInfo) {
        // Only showSearchRequest or onDestroyView turn this off again; the image load and tag
        // failure paths leave it on until the dialog is dismissed.
        setProgress(true)

        Glide.with(this@SimilarBagsDialogFragment)
            .asBitmap()
            .load(imageUrl.ifEmpty { info.mainImg })
            .into(object : CustomTarget<Bitmap>() {
                // Nothing to release, because the bitmap is only handed on to doImageSearch.
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    showErrorMessage(R.string.image_search_error_common)
                }

                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    DbgLog.d(TAG, "doImageSearch onResourceReady")
                    doImageSearch(resource)
                }
            })
    }

    /**
     * 画像検索のAPI呼び出しを行う
     */
    private fun doImageSearch(c: Bitmap) {
        // A fresh scope is made per call, and the earlier scope is not cancelled here.
        scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            DbgLog.d(TAG, "doImageSearch job start")
            // The network call runs on the IO dispatcher; only the second value of the returned
            // pair, the tag list, is used.
            val tagList = withContext(Dispatchers.IO) {
                ImageSearchApiTask.searchImage(c)
            }.second
            // No tags means no product search can be built, so the error alert is shown and the
            // coroutine ends.
            if (tagList.isEmpty()) {
                showErrorMessage(R.string.image_search_error_common)
                return@launch
            }
            DbgLog.d("devTag", tagList.toString())
            // Tags are joined with commas, so ["a", "b"] gives tagRank "a,b"; isImgSearch marks
            // this as an image search.
            val searchInfo = SearchInfo(
                tagRank = tagList.joinToString(","),
                isImgSearch = true
            )
            // The scope already runs on Main, so the UI work stays on the main thread.
            withContext(Dispatchers.Main) {
                showSearchRequest(searchInfo)
            }
        }
    }

    /**
     * 検索結果画面を表示
     * @param searchInfo
     */
    @VisibleForTesting
    internal suspend fun showSearchRequest(searchInfo: SearchInfo) {
        // Runs in the fragment's lifecycleScope, so scope.cancel in onDestroyView does not stop
        // it; the function returns right after launching and does not wait for the result.
        lifecycleScope.launch {
            val pageInfo = viewModel.searchProducts(searchInfo)
            // A failed result and an empty product list both count as errors; getOrThrow is
            // reached only when there is no exception.
            if (pageInfo.exceptionOrNull() != null || pageInfo.getOrThrow().productList.isEmpty()) {
                showErrorMessage(R.string.image_search_error_common)
            } else {
                setPageInfo(searchInfo, pageInfo.getOrThrow())
            }
            // Runs after both branches, so the indicator always ends here once the product search
            // returns.
            setProgress(false)
        }
    }

    /**
     * 似てるバッグの情報をセットする
     */
    private fun setPageInfo(searchInfo: SearchInfo, pageInfo: PageInfo) {
        //リサイクラービューに要素をセット
        val adapter = GoodsCatalogListAdapter(pageInfo.productList, PageType.PRODUCT_LIST_SIMILAR_BAGS)
        // Item taps come back to this fragment through the GoodsListClickInteface methods below.
        adapter.setOnItemClickListener(this)
        // リサイクラービューに要素をセット
        val layoutManager = GridLayoutManager(activity, NUM_OF_COLUMNS, GridLayoutManager.VERTICAL, false)
        binding.recyclerViewSimilarBags.also {
            it.layoutManager = layoutManager
            it.setHasFixedSize(true)
            it.adapter = adapter
        }
        // The sheet becomes visible only after the grid has its adapter.
        binding.root.visibility = View.VISIBLE
        sendKarteEvent(searchInfo, pageInfo)
    }

    private fun sendKarteEvent(searchInfo: SearchInfo, pageInfo: PageInfo) {
        KarteUtils.view("similar_search", "似ているバッグ")
        // Sends the total count and the count of items not rented, e.g. 10 products with 3 rented
        // give 10 and 7.
        KarteUtils.sendSearchInfo(searchInfo, pageInfo.productList.size, pageInfo.productList.filterNot { it.isRented }.size)
    }

    /**
     * プログレスの表示・非表示
     *
     * @param show true:表示、false:非表示
     */
    private fun setProgress(show: Boolean) {
        if (show) {
            progressInst.show(TAG)
        } else {
            progressInst.dismiss(TAG)
        }
    }

    /**
     * エラーメッセージを表示する
     */
    private fun showErrorMessage(errorMsgId: Int) {
        // When the fragment is detached the context is null, and no alert is shown.
        context?.also {
            MaterialAlertDialogBuilder(it)
                .setTitle(getString(R.string.dialogmsg_confirm))
                .setMessage(errorMsgId)
                .setPositiveButton(getString(R.string.dialogmsg_ok)) { _, _ ->
                    this.dismiss()
                }
                .show()
        }
    }

    //
    // 商品一覧リストの表示内容 Fragmentから実装されるIFの変数とメソッド
    //
    override fun getReferer(): ProductListReferer {
        return ProductListReferer().apply {
            // Uses the same "similar_search" key as the Karte view event.
            linkUrl = "similar_search"
        }
    }

    override fun scrolltoTop() {
    }

    /**
     * There is only one list here, so the index is always 0.
     */
    override fun getPagelistIndex(): Int {
        return 0
    }

    override fun onClickProcess(panelInfo: PanelInfo?) {
    }

    override fun onClickProcessProduct(
        productInfo: ProductInfo?,
        panelIndex: Int,
        panelInfo: PanelInfo?
    ) {
        // A null product is ignored, and the dialog stays open.
        if (productInfo == null) return

        // 商品情報
        SinglePgFmtUtils.setupOverWebViewFmt(AppConfig.getReserveUrl(productInfo.productId), productInfo)

        // Closes the dialog after the product page has been opened.
        dismiss()
    }
}
