/*
 * Shows product search results, with a Compose search bar above a child GoodsCatalogListFragment
 * that holds the product list. On first composition it searches once with the SearchInfo from the
 * "search_info" argument. Later searches come from a submitted query, a sort change or
 * updateFilter. Each search runs in the ViewModel's scope and shows a progress overlay; on success
 * it replaces the child list, on failure it shows the empty layout, and both paths send Karte
 * events while the activity is valid. The ViewModel's isLoading flag blocks overlapping searches,
 * and the back button only closes keyword suggestions.
 */
package jp.co.es.laxus.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.CustomTopAppBar
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.databinding.FragmentSearchResultBinding
import jp.co.es.laxus.home.GoodsCatalogListFragment
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import jp.co.es.laxus.utils.SoftKeyUtils
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SearchResultFragment : Hilt_SearchResultFragment()
{
    /**
     * Set in onCreateView and read by every later method, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: FragmentSearchResultBinding

    // ViewModel
    private lateinit var viewModel: SearchViewModel

    // The search from the arguments runs only once for this fragment instance.
    private var isInitialSearchDone = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = FragmentSearchResultBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        with(binding) {
            composeViewSearchResultNavi.apply {
                // Ties the composition to the view lifecycle, so a recreated view builds a new
                // composition instead of keeping the old one.
                setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
                setContent {
                    // The ViewModel is assigned only here, so searchProducts, updateFilter and
                    // isInProgress would throw on the lateinit field if called before the first
                    // composition.
                    viewModel = hiltViewModel()
                    // A missing or wrongly typed argument falls back to a default SearchInfo.
                    val searchInfo = arguments?.getSerializable("search_info") as? SearchInfo ?: SearchInfo()
                    // 検索結果を取得
                    LaunchedEffect(Unit) {
                        // LaunchedEffect runs again whenever a new composition starts, for example
                        // after the view is recreated, so this flag keeps the argument search to
                        // once per fragment instance.
                        if (!isInitialSearchDone) {
                            isInitialSearchDone = true
                            searchProducts(searchInfo)
                        }
                    }
                    LaxusMaterialTheme {
                        Column(
                            modifier = Modifier.background(UIColor.white),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            CustomTopAppBar(stringResource(id = R.string.search_result), {})
                            SearchResultAppBar(
                                viewModel = viewModel,
                                searchQuery = searchInfo.searchKeyword,
                                isLocked = searchInfo.searchProductId.isNotEmpty(),
                                onFocusChanged = {
                                    if (it) {
                                        // On focus, suggestions open only if the current query has
                                        // non-whitespace text; losing focus just hides the
                                        // keyboard.
                                        if (viewModel.query.value.isNotBlank()
                                            && viewModel.query.value.isNotEmpty()
                                        ) {
                                            SinglePgFmtUtils.showPopularKeywordOrSuggest(
                                                childFragmentManager,
                                                viewModel.query.value
                                            )
                                        }
                                    } else {
                                        SoftKeyUtils.hideKeyboardForce(activity)
                                    }
                                },
                                onQueryTextChange = {
                                    if (it.isBlank() || it.isEmpty()) {
                                        // Clearing the text, or leaving only whitespace, closes
                                        // the suggestion fragment instead of querying with an
                                        // empty keyword.
                                        SinglePgFmtUtils.hideKeywordFragment(childFragmentManager, allowDropPage = false)
                                    } else {
                                        SinglePgFmtUtils.showPopularKeywordOrSuggest(childFragmentManager, it)
                                    }
                                },
                                onQueryTextSubmit = {
                                    SoftKeyUtils.hideKeyboardForce(activity)
                                    SinglePgFmtUtils.hideKeywordFragment(childFragmentManager, allowDropPage = false)
                                    binding.dummyFocusable.requestFocus()
                                    // 検索結果を取得
                                    searchProducts(SearchInfo(searchKeyword = it))
                                },
                                onChangeOnlyAvailable = {
                                    SoftKeyUtils.hideKeyboardForce(requireActivity())
                                    showOnlyAvailableBags(it)
                                    KarteUtils.sendEvent("search_click", mapOf("available_only" to it))
                                },
                                onSortOrderChanged = {
                                    viewModel.onSortOrderChanged(it)
                                    updateSortOrder(viewModel.getSortOrderPattern())
                                }
                            )
                        }
                    }
                }
            }
        }

        // 戻るボタンが押された場合も、前の画面に戻るのではなく、サジェストを閉じるのみ
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
            // The callback is enabled while the view lifecycle lives and consumes every back
            // press, so back never pops this screen from here; it only hides suggestions.
            DbgLog.d(TAG, "handleOnBackPressed")
            SinglePgFmtUtils.hideKeywordFragment(childFragmentManager)
        }
    }

    /**
     * A call made while a search is loading is dropped with no retry. History is saved unless
     * updateFilter passes isSaveHistory = false.
     */
    private fun searchProducts(searchInfo: SearchInfo, isSaveHistory: Boolean = true)
    {
        if (viewModel.isLoading.value) {
            return
        }

        // Hides any earlier empty message before the new result arrives.
        binding.layoutSearchResultEmpty.topContainer.visibility = View.INVISIBLE

        // 検索処理
        viewModel.viewModelScope.launch {
            setProgress(true)
            val result = viewModel.searchProducts(searchInfo)

            // Success is judged by the absence of an exception, so a successful result whose value
            // is null still reaches setPageInfo as null.
            if (result.exceptionOrNull() == null) {
                // 検索結果を表示
                setPageInfo(result.getOrNull())
                if (isSaveHistory) {
                    // 履歴に保存する
                    viewModel.putHistory(searchInfo)
                }
            } else {
                // 商品アイテム無し・エラー時の表示
                setupNoContents()
            }
            setProgress(false)
        }
    }

    /**
     * Returns false without applying the filter while a search is loading, so the caller can tell
     * that the filter was ignored.
     */
    fun updateFilter(searchInfo: SearchInfo): Boolean
    {
        if (viewModel.isLoading.value) {
            return false
        }

        // 検索
        searchProducts(searchInfo, isSaveHistory = false)
        viewModel.setSearchInfo(searchInfo)
        return true
    }

    /**
     * Lets callers check whether a search is running before they try updateFilter.
     */
    fun isInProgress(): Boolean
    {
        return viewModel.isLoading.value
    }

    /**
     * Builds the list from the ViewModel's current searchInfo and availability flag, not from the
     * SearchInfo that was passed to searchProducts.
     */
    private fun setPageInfo(pageInfo: PageInfo?)
    {
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }

        binding.layoutSearchResultEmpty.topContainer.visibility = View.INVISIBLE

        // 商品アイテムリストを表示
        val searchInfo = viewModel.searchInfo.value

        // Passed as parentScreen to identify this screen to the catalog list.
        val viewType = "search_search"
        val fragment = GoodsCatalogListFragment.newInstance(
            parentScreen = viewType,
            searchInfo = searchInfo,
            searchFilterIsAvailableOnly = viewModel.isAvailableOnly.value,
            pageInfo = pageInfo
        )
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.search_result_fragment_container, fragment)
        // Allowing state loss stops a result that arrives after the state is saved from throwing,
        // at the cost that the replacement may not be restored.
        transaction.commitAllowingStateLoss()

        // Registering again for the same key replaces the earlier listener, so only one is active.
        // An item_size of 0, or a missing one, shows the empty layout; any other count leaves it
        // hidden.
        childFragmentManager.setFragmentResultListener("search_result", this) { _, data ->
            data.getInt("item_size", 0).let {
                if (it == 0) {
                    // 商品が無ければ商品アイテム無しを表示
                    binding.layoutSearchResultEmpty.topContainer.visibility = View.VISIBLE
                }
            }
        }

        // Karteへ送信する
        sendKarteViewInfo(pageInfo)
    }

    /**
     * With no page name, including the null pageInfo from setupNoContents, the view title falls
     * back to the search result string.
     */
    private fun sendKarteViewInfo(pageInfo: PageInfo?)
    {
        // Karte計測のView
        var title = pageInfo?.pageName
        if (title == null) {
            title = resources.getString(R.string.search_result)
        }
        KarteUtils.view("search/result", title)

        // Karte計測のEvent
        val searchInfo = viewModel.searchInfo.value
        val totalItemCount = pageInfo?.productList?.size ?: 0
        // For example, 10 products with 3 rented give a total of 10 and an available count of 7; a
        // null page or product list gives 0 and 0.
        val availableItemCount = pageInfo?.productList?.filter { !it.isRented }?.size ?: 0
        KarteUtils.sendSearchInfo(searchInfo, totalItemCount, availableItemCount)
    }

    private fun setProgress(progress: Boolean)
    {
        // INVISIBLE keeps the overlay's space in the layout when it is hidden.
        binding.layoutIncludeProgress.progressView.visibility = if (progress) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Called only without page info, so Karte receives the default title and zero counts.
     */
    private fun setupNoContents(pageInfo: PageInfo? = null)
    {
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }

        binding.layoutSearchResultEmpty.topContainer.visibility = View.VISIBLE

        // Karteへ送信する
        sendKarteViewInfo(pageInfo)
    }

    /**
     * Asks the current catalog list to filter and uses the count it returns. With no catalog list
     * in the container the count is 0, so the empty layout is shown.
     */
    private fun showOnlyAvailableBags(isChecked: Boolean)
    {
        val fragment = childFragmentManager.findFragmentById(R.id.search_result_fragment_container)
        val catalogList = fragment as? GoodsCatalogListFragment
        val count = catalogList?.filter(isChecked) ?: 0
        if (count > 0) {
            binding.layoutSearchResultEmpty.topContainer.visibility = View.INVISIBLE
        } else {
            binding.layoutSearchResultEmpty.topContainer.visibility = View.VISIBLE
        }
    }

    /**
     * Writes the pattern as a string into the SearchInfo object held by the ViewModel, so the
     * change stays for later searches; pattern 2 becomes "2". The search then saves history,
     * because the default is kept.
     */
    private fun updateSortOrder(sortOrderPattern: Int)
    {
        val searchInfo = viewModel.searchInfo.value
        searchInfo.searchPattern = sortOrderPattern.toString()
        searchProducts(searchInfo)
    }

    companion object {
        /**
         * Log tag used by DbgLog in the back-press callback.
         */
        private val TAG = SearchResultFragment::class.java.simpleName
    }
}
