/*
 * Shows a Compose feature list for one page of the main pager, backed by a MainPagerViewModel
 * chosen by the page index passed in the fragment arguments. onCreateView reads that index before
 * the composable first touches the lazily built view model, so the index has to be set before any
 * access to viewModel. Panel and product taps from the list go to analytics logging and then to
 * navigation. The list hands back a scroll-to-top callback that scrolltoTop later invokes.
 */
package jp.co.es.laxus.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.FaceBookUtils
import jp.co.es.laxus.utils.SinglePgFmtUtils

@AndroidEntryPoint
class GoodsFeatureListFragment : Hilt_GoodsFeatureListFragment(), GoodsListClickInteface {
    private val TAG = GoodsFeatureListFragment::class.java.simpleName

    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory

    // Page index taken from the "pageInfoIndex" argument; -1 until it is read
    private var mPageListIndex:Int = -1

    /**
     * Built on first access, so the factory reads whatever mPageListIndex holds then; touching
     * this before onCreateView would key it to -1.
     */
    private val viewModel: MainPagerViewModel by viewModels {
        MainPagerViewModel.provideFactory(mainPagerViewModelFactory, mPageListIndex)
    }

    override fun getPagelistIndex(): Int = mPageListIndex

    override fun getReferer(): ProductListReferer {
        val refer = ProductListReferer()
        // Reads the current UI state snapshot, so the referer reflects the page loaded at call
        // time; the column count is fixed at 2.
        refer.linkUrl = viewModel.pageUiState.value.pageInfo.linkUrl
        refer.columnCount = 2
        return refer
    }

    override fun onClickProcess(info: PanelInfo) {
        DbgLog.d(TAG, "onClick")
        KarteUtils.vClick(KarteUtils.getImageNameFromUrl(info.imgUrl), true)
        // The tap is logged to Karte either way, but toolbar navigation happens only when the
        // panel carries a non-empty link.
        if(!info.linkUrl.isNullOrEmpty()) {
            MainActivity.instance?.toolbar?.showViewByPanel(info)
        }
    }

    /**
     * Logs the tap to analytics, Karte and Facebook, with null brand or name sent as empty
     * strings, before opening the reserve URL for the product.
     */
    override fun onClickProcessProduct(info: ProductInfo, position: Int, panelInfo: PanelInfo?) {
        val siteUrl = AppConfig.getReserveUrl(info.productId)
        DbgLog.d(TAG, "onClickProcessProduct siteUrl=$siteUrl")
        AnalyticsUtils.sendEvent("201_search_special")
        KarteUtils.vClickDetail(info, KarteUtils.getImageNameFromUrl(panelInfo?.imgUrl))
        val bundle = Bundle()
        bundle.putString("fb_content_id", info.productId)
        bundle.putString("fb_content_type", info.brandName ?: "")
        bundle.putString(
            "fb_description",
            info.productName ?: ""
        )
        FaceBookUtils.getLogger().logEvent(
            "fb_mobile_content_view",
            1.0,
            bundle
        )
        // 商品詳細画面へ遷移
        SinglePgFmtUtils.setupOverWebViewFmt(siteUrl, info)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Bundle.getInt yields 0 when the key is absent, so -1 survives only when there are no
        // arguments at all.
        mPageListIndex = arguments?.getInt("pageInfoIndex") ?: mPageListIndex
        return ComposeView(requireContext()).apply {
            // Ties disposal to the fragment's view lifecycle, so a recreated view gets a fresh
            // composition.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                    viewLifecycleOwner
                )
            )
            setContent {
                LaxusMaterialTheme {
                    // Product taps from this list pass position -1.
                    FeatureList(
                        viewModel,
                        onPanelClick = { panelInfo -> onClickProcess(panelInfo) },
                        { productInfo, panelInfo ->  onClickProcessProduct(productInfo, -1, panelInfo) },
                        { scrollToTopCallback ->
                            onScrollToTop = scrollToTopCallback
                        },
                    )
                }
            }
        }
    }

    /**
     * Null until FeatureList registers its callback, so an earlier scrolltoTop call does nothing.
     */
    private var onScrollToTop: (() -> Unit)? = null

    override fun scrolltoTop() {
        onScrollToTop?.invoke()
    }
}
