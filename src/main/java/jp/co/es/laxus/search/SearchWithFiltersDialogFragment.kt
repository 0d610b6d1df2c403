/*
 * Shows a search-filter editor as a bottom sheet that stays fully expanded, and pushes the chosen
 * filters into the SearchResultFragment held by the host activity. The Compose content hosts a
 * two-destination NavHost, a filter screen and a category picker, and both share one
 * SearchViewModel. oldSearchInfo keeps the filters the result fragment last accepted, so
 * submitting unchanged filters sends no new request. viewModel is assigned only inside setContent,
 * so updateSearchResult and updateSearchResultIfNeeded work only after the first composition.
 */
package jp.co.es.laxus.search

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.DialogBackHandler
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.compose.popExitHorizontal
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.utils.DbgLog

/**
 * Build it through newInstance so the "search_info" argument exists; without it the editor starts
 * from an empty SearchInfo.
 */
@AndroidEntryPoint
class SearchWithFiltersDialogFragment: Hilt_SearchWithFiltersDialogFragment() {
    companion object {
        private val TAG = SearchWithFiltersDialogFragment::class.java.simpleName

        /**
         * Stores the filters as a Serializable under "search_info", the key onCreateView reads
         * back.
         */
        fun newInstance(info: SearchInfo): SearchWithFiltersDialogFragment {
            val fragment = SearchWithFiltersDialogFragment()
            val args = Bundle()
            args.putSerializable("search_info", info)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Compared by equality in updateSearchResultIfNeeded; reset from the arguments on first
     * composition and replaced only when the result fragment accepts a filter update.
     */
    private var oldSearchInfo = SearchInfo()
    /**
     * lateinit, so any access before setContent first composes throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SearchViewModel

    /**
     * Set when a search could not be handed to the result fragment, and cleared once one is
     * accepted.
     */
    private var isInSearchPending: Boolean = false

    /**
     * Looks in the activity's fragment manager, not this fragment's parent, and returns null when
     * detached or when no SearchResultFragment is present.
     */
    private fun findSearchResultFragment() : SearchResultFragment? {
        val parentFragmentManager = activity?.supportFragmentManager
        return parentFragmentManager?.fragments?.firstOrNull { it is SearchResultFragment } as? SearchResultFragment
    }

    /**
     * Yields null unless the dialog is a BottomSheetDialog; the generic cast is unchecked because
     * type arguments are erased at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    internal fun getBottomSheetDialogBehavior() = (dialog as? BottomSheetDialog)?.behavior as? BottomSheetBehavior<FrameLayout>

    /**
     * Returns true only if the result fragment exists, is idle and its updateFilter accepts the
     * current filters. Only then is a copy() snapshot taken, so later edits to the view model's
     * value leave oldSearchInfo intact. Otherwise it returns false and callers keep the dialog
     * open.
     */
    internal fun updateSearchResult(): Boolean {
        DbgLog.d(TAG, "updateSearchResult()")

        val fragment = findSearchResultFragment()
        return if (fragment != null && !fragment.isInProgress()) {
            DbgLog.d(TAG, "updateSearchResult start search")
            val result = fragment.updateFilter(viewModel.searchInfo.value)
            if (result) {
                oldSearchInfo = viewModel.searchInfo.value.copy()
                isInSearchPending = false
            }
            result
        } else {
            DbgLog.d(TAG, "updateSearchResult() search is pending now")
            isInSearchPending = true
            false
        }
    }

    /**
     * The view model is updated first, so the given info is kept even when no request is sent. For
     * example, pressing search with nothing changed returns true and the dialog closes without
     * contacting the result fragment.
     */
    private fun updateSearchResultIfNeeded(info: SearchInfo): Boolean {
        DbgLog.d(TAG, "updateFilterIfNeeded()")
        viewModel.setSearchInfo(info)
        // フィルター条件が何も変わっていなければフィルター更新要求は不要
        return if (oldSearchInfo == info) {
            true
        } else {
            updateSearchResult()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Runs every time the dialog is shown, adding a callback that turns any collapse back into
        // full expansion.
        dialog.setOnShowListener { _ ->
            getBottomSheetDialogBehavior()?.addBottomSheetCallback(object: BottomSheetBehavior.BottomSheetCallback(){
                override fun onStateChanged(bottomSheet: View, newState: Int) {
                    // 折りたたまれた場合は常に展開状態に戻す
                    when (newState) {
                        BottomSheetBehavior.STATE_COLLAPSED -> getBottomSheetDialogBehavior()?.setState(BottomSheetBehavior.STATE_EXPANDED)
                    }
                }
                override fun onSlide(bottomSheet: View, slideOffset: Float) {}
            })
            // Opening at full height instead of the peek height, with dragging turned off, stops a
            // swipe from collapsing or dismissing the sheet.
            getBottomSheetDialogBehavior()?.state = BottomSheetBehavior.STATE_EXPANDED
            getBottomSheetDialogBehavior()?.isDraggable = false
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Records the screen view for analytics with the localized narrow-down label.
        KarteUtils.view("search/result/narrowdown", getString(R.string.search_action_narrow_down))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return ComposeView(requireContext()).apply {
            id = R.id.top_container
            // Ties the composition to the view lifecycle, so it survives detach and is disposed
            // only when the view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // Throws IllegalStateException if no owner is provided; the view model is scoped
                // to this owner, and both destinations share it through the captured field.
                val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                viewModel = hiltViewModel(viewModelStoreOwner)
                val info = arguments?.let {
                    // API 33 and later use the typed getSerializable; older versions cast. A
                    // missing or wrongly typed argument falls back to an empty SearchInfo.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializable("search_info", SearchInfo::class.java)
                    } else {
                        it.getSerializable("search_info") as? SearchInfo
                    }
                } ?: SearchInfo()
                // The block runs once for the life of the composition, so recompositions do not
                // reset oldSearchInfo or overwrite the user's edits.
                remember {
                    oldSearchInfo = info
                    // A view model kept over a configuration change still holds the user's edits;
                    // a new one (first show, or after process death) starts from the arguments.
                    if (savedInstanceState == null || viewModel.searchInfo.value == SearchInfo()) {
                        viewModel.setSearchInfo(oldSearchInfo)
                    }
                }

                val navController = rememberNavController()
                LaxusMaterialTheme {
                    NavHost(
                        navController = navController,
                        startDestination = "search_with_filters",
                        enterTransition = enterHorizontal,
                        exitTransition = exitHorizontal,
                        popEnterTransition = popEnterHorizontal,
                        popExitTransition = popExitHorizontal
                    ) {
                        composable("search_with_filters") {
                            // onFilterClick saves the typed query into searchKeyword before
                            // navigating, so the keyword survives the screen change. onSearch
                            // dismisses and records history only when the update is accepted or
                            // nothing changed. onClear applies the cleared filters at once,
                            // without the equality check.
                            SearchWithFiltersScreen(
                                viewModel = viewModel,
                                onBack = { dismiss() },
                                onFilterClick = {
                                    viewModel.setSearchInfo(viewModel.searchInfo.value.copy(
                                        searchKeyword = viewModel.query.value
                                    ))
                                    viewModel.showCategorySearch(SearchItem(it), navController)
                                },
                                onSearch = {
                                    DbgLog.d(TAG, "submit_button pressed")
                                    viewModel.setSearchInfo(
                                        viewModel.searchInfo.value.copy(searchKeyword = viewModel.query.value))
                                    if (updateSearchResultIfNeeded(viewModel.searchInfo.value)) {
                                        dismiss()
                                        viewModel.putHistory(viewModel.searchInfo.value)
                                    }
                                },
                                onClear = {
                                    DbgLog.d(TAG, "clear_button pressed")
                                    viewModel.clearSearchInfo()
                                    updateSearchResult()
                                })
                            // On the filter screen, back closes the whole dialog.
                            DialogBackHandler(dialog, false) {
                                dismiss()
                            }
                        }
                        composable("search/category") {
                            // onSubmit commits the picker selection through updateSearchFilter and
                            // tries to apply it, then returns to the filter screen whether or not
                            // the result fragment accepted it. onAction closes the whole dialog.
                            SearchPickScreen(viewModel = viewModel,
                                initialTab = 1,
                                onSubmit = {
                                    viewModel.updateSearchFilter()
                                    updateSearchResultIfNeeded(viewModel.searchInfo.value)
                                    navController.popBackStack()
                                }, onBack = {
                                    navController.popBackStack()
                                }, onAction = {
                                    dismiss()
                                })
                            // On the picker, back only returns to the filter screen instead of
                            // dismissing.
                            DialogBackHandler(dialog, false) {
                                navController.popBackStack()
                            }
                        }
                    }
                }
            }
        }
    }
}
