/*
 * Drives the main screen's ViewPager2 of pages: once the view model's UI state is settled, it
 * builds a FragmentStateAdapter from the page list and tracks each created fragment by position.
 * Navigation calls move the pager, and selecting a page updates the view model's position and
 * scrolls that page's list to the top. A panel whose link matches no page instead loads a product
 * list through the view model and opens it as a single page. start() must run first, because pages
 * exist only after its collector has called setupViewPager.
 */
package jp.co.es.laxus.home

import android.text.TextUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import jp.co.es.laxus.databinding.ActivityMainBinding
import jp.co.es.laxus.favorites.FavoriteTopFragment
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.PageType
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.webview.HomeAppWebFragment
import kotlinx.coroutines.launch

/**
 * メイン画面の商品ベース領域の処理
 *
 * @constructor
 * @param {MainActivity} activity アクティビティ
 * @param {ActivityMainBinding} binding ビューバインド
 * @param {MainPagerViewModel} viewModel ビューモデル
 * @property {ActivityMainBinding} binding ビューバインド
 * @property {Array<Fragment?>} fragmentList 表示フラグメントリスト
 */
class MainSubGoodsBase(
    private val activity: MainActivity,
    private val binding: ActivityMainBinding,
    private val viewModel: MainPagerViewModel
) {
    /** ロガータグ */
    val TAG = MainSubGoodsBase::class.java.simpleName

    /** Progress */
    private var progress = activity.progressInst

    /** 表示フラグメントリスト */
    var fragmentList: Array<Fragment?> = arrayOf()
        /**
         * Slots are filled lazily by createFragment, so an entry stays null until the pager builds
         * that page; its size matches the current page list, which the navigation bounds checks
         * rely on.
         */
        private set

    /** ページ変更コールバック */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null

    /**
     * ページを遷移する
     *
     * @param   info:PanelInfo
     * @return  なし
     */
    private fun jumpPage(info: PanelInfo) {
        // For the recommend type, the last path segment of siteUrl is appended to the recommend
        // API path; "a/b/123" gives "123", while a trailing slash gives an empty segment.
        val apiUrl = if (PageType.toType(info.pageType) == PageType.PRODUCT_LIST_RECOMMEND) {
            val pathSegments = info.siteUrl.split("/")
            val end = pathSegments[pathSegments.size - 1]
            AppConfig.getApiURL(
                "/product_api/get_product_list_recommend/" + end
            )
        } else {
            info.siteUrl
        }
        // Returning here, before progress is shown, means no spinner is left open for a panel
        // without a URL.
        if (TextUtils.isEmpty(apiUrl)) {
            DbgLog.e(TAG, "jumpPage: apiUrl is empty.")
            return
        }

        // Panel values are copied out before the coroutine so the success branch can build the
        // page from them.
        val siteUrl = info.siteUrl
        val pageType = info.pageType
        val panelLinkUrl = info.linkUrl

        // The progress shown here is dismissed at the end of the coroutine, after either the
        // success or the error branch of the result.
        progress?.show(TAG)
        // The request waits until the activity is at least started.
        activity.lifecycleScope.launchWhenStarted {
            val result = viewModel.getProductList(apiUrl)
            result.fold(
                { responseValue ->
                    val recommend = responseValue.recommend
                    val recommendName = recommend?.recommendName ?: ""
                    // A missing recommend, or a recommend with no link, falls back to the panel's
                    // own link URL.
                    val linkUrl = recommend?.linkUrl ?: panelLinkUrl
                    val productList = responseValue.productList
                    val tickerList = responseValue.tickerList
                    val nextUrl = responseValue.nextUrl

                    // ページ情報を設定
                    val pageInfo = PageInfo(
                        recommend, linkUrl, 0,
                        pageType, recommendName, siteUrl, nextUrl, productList, listOf(), tickerList
                    )

                    // Modal product-list panels open as a modal page, and every other type opens
                    // as a regular goods page.
                    if (PageType.toType(info.pageType) == PageType.PRODUCT_LIST_MODAL) {
                        // モーダルページ表示
                        SinglePgFmtUtils.setupModalProductListFmt(pageInfo, "search_special")
                    } else {
                        SinglePgFmtUtils.setupGoodsPageViewFmt(pageInfo, "search_special")
                    }
                },
                { e ->
                    DbgLog.e(TAG, "error!", e)
                })
            progress?.dismiss(TAG)
        }
    }

    /**
     * リストの先頭にスクロールする
     *
     * @param   position:Int
     * @return  なし
     */
    private fun scrollToTop(position: Int) {
        // Nothing happens if the slot is still null or the fragment does not implement
        // GoodsListClickInteface.
        if ((fragmentList.isNotEmpty()) && position <= fragmentList.size - 1) {
            // リストを先頭にする。
            (fragmentList[position] as? GoodsListClickInteface)?.scrolltoTop()
        }
    }

    /**
     * 指定されたURLに合致する PageList の index を戻す
     *
     * @param   pushUrl:String?
     * @return  Int
     */
    private fun searchPushUrl(pushUrl: String?): Int {
        // The search is linear, so with duplicate links the first matching page wins; -1 means
        // there is no page list or no match.
        viewModel.allPages?.pageList?.let {list ->
            repeat(list.size) {
                if (list[it].linkUrl == pushUrl) { return it }
            }
        }
        return -1
    }

    /**
     * ViewPager をセットアップする
     *
     * @param   pageList List<PageInfo>
     * @return  なし
     */
    internal fun setupViewPager(pageList: List<PageInfo>) {
        DbgLog.d(TAG, "setupViewPager size=${pageList.size}")

        // A fresh array of nulls drops references to fragments from any earlier adapter.
        fragmentList = arrayOfNulls(pageList.size)

        binding.viewPager.adapter =
            object : FragmentStateAdapter(activity) {

                override fun getItemCount(): Int = pageList.size

                override fun createFragment(position: Int): Fragment {

                    DbgLog.d(TAG, "createFragment: $position")

                    val info = pageList[position]

                    // HOME builds a feature list that receives its page index, PRODUCT_LIST shows
                    // the favorites screen, WEB shows a web page, and any other type becomes a
                    // catalog list for the page's link.
                    return when {
                        PageType.toType(info.pageType) == PageType.HOME -> {

                            // 商品特集ページ
                            val f = GoodsFeatureListFragment()
                            f.arguments = bundleOf(
                                "pageInfoIndex" to position,
                                "parentScreen" to ""
                            )

                            f
                        }
                        PageType.toType(info.pageType) == PageType.PRODUCT_LIST -> {

                            // お気に入り(ハートマーク)画面
                            FavoriteTopFragment()
                        }
                        PageType.toType(info.pageType) == PageType.WEB -> {
                            // WEBページ表示 Fragment
                            val url = if (!TextUtils.isEmpty(info.url)) {
                                info.url
                            } else {
                                AppConfig.getApiURL(info.linkUrl)
                            }

                            val f = HomeAppWebFragment()
                            f.arguments = bundleOf("url" to url)

                            f
                        }
                        else -> {
                            GoodsCatalogListFragment.newInstance(position, info.linkUrl)
                        }
                    } .apply {
                        // Recording the fragment lets scrollToTop and
                        // reloadCurrentHomeAppWebFragment reach it; if the adapter recreates the
                        // page, the slot is overwritten with the new instance.
                        fragmentList[position] = this
                    }
                }
            }

        // Removing the old callback keeps repeated setups from stacking duplicate listeners on the
        // same pager.
        pageChangeCallback?.let { binding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                DbgLog.d(TAG, "onPageScrollStateChanged $state")
                super.onPageScrollStateChanged(state)
            }

            override fun onPageSelected(position: Int) {
                DbgLog.d(TAG, "onPageSelected $position")
                // The view model is told first, and then the newly selected page's list is reset
                // to its top.
                viewModel.setCurrentPosition(position)
                scrollToTop(position)
            }
        }.also { binding.viewPager.registerOnPageChangeCallback(it) }

        // One page on each side of the current one is kept alive.
        binding.viewPager.offscreenPageLimit = 1
        // The new adapter starts at the first page, so the view model's position is reset to
        // match.
        viewModel.setCurrentPosition(0)
    }

    /**
     * 一つ前のページに遷移する
     *
     * @param   なし
     * @return  なし
     */
    fun goBeforePage() {
        val before = binding.viewPager.currentItem
        // Moves back only when not already on the first page.
        if ((before > 0) && (before - 1 < fragmentList.size)) {
            binding.viewPager.currentItem = binding.viewPager.currentItem - 1
        }
    }

    /**
     * Home ページに遷移する
     *
     * @param   なし
     * @return  なし
     */
    fun goHomePage() {
        // scrollToTop is also called directly here, in addition to the call from onPageSelected.
        binding.viewPager.currentItem = 0
        // リストを先頭にする。
        scrollToTop(0)
    }

    /**
     * 次ページに遷移する
     *
     * @param   なし
     * @return  なし
     */
    fun goNextPage() {
        val next = binding.viewPager.currentItem
        // On the last page this does nothing.
        if (next + 1 < fragmentList.size) {
            binding.viewPager.currentItem = next + 1
        }
    }

    /**
     * 指定パネルに遷移する
     *
     * @param   linkUrl:String リンク先
     * @return  なし
     */
    fun goPanel(linkUrl: String?) {
        if (linkUrl == null) {
            return
        }

        binding.viewPager.let {
            // pushUrl と一致するパネルを取得
            val index = searchPushUrl(linkUrl)
            DbgLog.d(TAG, "page index=$index")
            if (index >= 0) {
                // A -1 index leaves the current page unchanged.
                it.currentItem = index
            }
        }
    }

    /**
     * 指定パネルのリンク URL に遷移する
     *
     * @param   link:PanelInfo パネル情報
     * @return  遷移の有無(常に true)
     */
    fun moveToPushUrl(link: PanelInfo): Boolean {
        // リストから指定ページを検索し、無ければ個別ページを表示
        val index = searchPushUrl(link.linkUrl)
        DbgLog.d(TAG, "page index=$index")
        // Same lookup as goPanel, but with no match the panel is loaded and shown through jumpPage
        // instead of being ignored.
        if (index >= 0) {
            // 該当パネルを指定
            binding.viewPager.currentItem = index
        } else {
            // パネルがない場合はURLをタップしたことと同じ動き
            jumpPage(link)
        }

        // The result is true on both branches.
        return true
    }

    /**
     * Reloads only when the current page's fragment has been created and is a HomeAppWebFragment;
     * otherwise nothing happens.
     */
    fun reloadCurrentHomeAppWebFragment() {
        (fragmentList.getOrNull(binding.viewPager.currentItem) as? HomeAppWebFragment)?.reload()
    }

    /**
     * 指定のアイテムに遷移
     *
     * @return  なし
     */
    fun setCurrentItem(position: Int) {
        binding.viewPager.currentItem = position
    }

    /**
     * ViewPager のスワイプの有効/無効
     *
     * @return  なし
     */
    fun setUserInputEnabled(enabled: Boolean)  {
        DbgLog.d(TAG, "setUserInputEnabled: $enabled")
        // This affects only swipes; the programmatic page changes above still move the pager.
        binding.viewPager.isUserInputEnabled = enabled
    }

    /**
     * 開始処理
     */
    fun start() {
        DbgLog.d(TAG, "start()")

        // The collector runs for the activity's lifecycle scope, so every settled state
        // (initialized, not loading, no error) rebuilds the adapter from its page list.
        activity.lifecycleScope.launch {
            viewModel.uiState.collect {
                if (!it.unInitialized && !it.isLoading && !it.isError) {
                    setupViewPager(it.pageListResponse.pageList)
                }
            }
        }
    }
}
