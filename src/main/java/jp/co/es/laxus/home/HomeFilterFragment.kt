/*
 * Shows a bottom-sheet dialog whose content is a Compose navigation graph with two routes: the
 * home filter screen and a pick screen. All filter state lives in the activity-scoped
 * HomeFilterViewModel, so each action writes into it, refreshes the home product list and then
 * dismisses the sheet. Once the dialog is shown, the sheet is forced fully expanded and cannot be
 * dragged. Category and brand taps are sent through the view model together with the nav
 * controller. Open time opens a separate dialog fragment on the parent fragment manager.
 */
package jp.co.es.laxus.home

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.DialogBackHandler
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.search.SearchViewModel
import jp.co.es.laxus.utils.DbgLog

@AndroidEntryPoint
class HomeFilterFragment : Hilt_HomeFilterFragment() {
    /**
     * Assigned from inside setContent, so it stays null until the ComposeView first composes and
     * is reassigned on each recomposition of that block.
     */
    private var searchViewModel: SearchViewModel? = null
    /**
     * Scoped to the host activity, so the filter state outlives this dialog and is shared with
     * whatever else in the activity reads the same view model.
     */
    val viewModel: HomeFilterViewModel by activityViewModels()
    private var oldFilterInfo: HomeFilterInfo = HomeFilterInfo()
    private var isInSearchPending = false

    /**
     * The getter re-reads the dialog on every access, so it returns null before onCreateDialog has
     * run or when the dialog is not a BottomSheetDialog.
     */
    private val bottomSheetDialogBehavior: BottomSheetBehavior<FrameLayout>?
        get() = (dialog as? BottomSheetDialog)?.behavior

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast throws ClassCastException if the base class returns a dialog of any other type.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // The behavior is adjusted in the show listener, after the sheet exists, rather than right
        // after the dialog is created.
        dialog.setOnShowListener {
            val bottomSheet = bottomSheetDialogBehavior
            if (bottomSheet != null) {
                val callback = object : BottomSheetBehavior.BottomSheetCallback() {
                    override fun onStateChanged(
                        bottomSheet: View,
                        newState: Int
                    ) {
                        // 折りたたまれたら展開状態に戻す
                        if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }

                    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
                }
                // Together with the settings below, this callback snaps any collapse back to
                // expanded, so the sheet never rests at its peek height.
                bottomSheet.addBottomSheetCallback(callback)
            }
            // Dragging is turned off, so the user cannot swipe the sheet down; it closes only
            // through dismiss().
            bottomSheetDialogBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetDialogBehavior?.isDraggable = false
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = ComposeView(requireContext())
        // A view id lets Compose save and restore state for this view across recreation.
        view.id = R.id.top_container
        // The composition is disposed when the fragment's view lifecycle is destroyed, not when
        // the view detaches from the window.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
        )
        DbgLog.d(TAG, "ComposeView")
        view.setContent {
            this.searchViewModel = hiltViewModel<SearchViewModel>()

            val navController = rememberNavController()
            LaxusMaterialTheme {
                NavHost(
                    navController = navController,
                    startDestination = "home_filter",
                    enterTransition = enterHorizontal,
                    exitTransition = exitHorizontal,
                    popEnterTransition = popEnterHorizontal,
                    popExitTransition = exitHorizontal,
                ) {
                    composable("home_filter") {
                        // The four lambdas are positional and map to filter-type taps, submit,
                        // clear and close, so their order must match HomeFilterScreen's
                        // parameters.
                        HomeFilterScreen(
                            viewModel,
                            { filterType ->
                                showFilterView(filterType, navController)
                                DbgLog.d(TAG, "onClickCategory ${filterType.name}")
                            },
                            {
                                // 送信ボタンをおしたとき
                                DbgLog.d(TAG, "submit_button pressed")
                                // The filter is stored first, and then its fields are read back
                                // with !!, which throws if the LiveData value is null.
                                viewModel.putHomeFilterInfo()
                                // The open time is sent as the string form of its int value.
                                val openTimeN = viewModel.homeFilterInfo.value!!.filterOpenTime.int.toString()
                                val brandIds = viewModel.homeFilterInfo.value!!.filterBrandIds
                                val categoryIds = viewModel.homeFilterInfo.value!!.filterCategoryIds
                                val infoSimpl = HomeFilterInfoSimplified(
                                    categoryIds = categoryIds, brandIds = brandIds, openTime = openTimeN
                                )
                                viewModel.sendHomeFilterInfoSimplified(infoSimpl)
                                viewModel.refreshHomeProductList(view.context)
                                dismiss()
                            },
                            {
                                // 絞り込みクリアボタンを押したとき
                                DbgLog.d(TAG, "clear_button pressed")
                                // This clears the filter state and sends the clear event before
                                // the list is refreshed, so the refresh sees no filter.
                                viewModel.clearFilterInfo()
                                viewModel.sendHomeFilterInfoClear()
                                viewModel.refreshHomeProductList(view.context)
                                dismiss()
                            },
                            {
                                // This stores and refreshes like submit does, but sends no
                                // simplified filter event.
                                viewModel.putHomeFilterInfo()
                                viewModel.refreshHomeProductList(view.context)
                                dismiss()
                            }
                        )
                        // A back press on the dialog dismisses it.
                        DialogBackHandler(getDialog()) { dismiss() }
                    }

                    composable("filter_category") {
                        // The pick screen is always given FILTER_BRAND as its type. Its submit
                        // pushes the selection into the search filter and pops back to
                        // home_filter, while cancel pops without updating.
                        HomeFilterPickScreen(
                            viewModel,
                            HomeFilterItem.FilterType.FILTER_BRAND,
                            {
                                DbgLog.d(TAG, "onSubmit")
                                viewModel.updateSearchFilter()
                                navController.popBackStack()
                            },
                            {
                                navController.popBackStack()
                            },
                            { }
                        )
                        // The action passed here is empty.
                        DialogBackHandler(dialog) {}
                    }

                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        DbgLog.d(TAG, "onViewCreated")
    }

    /**
     * Category and brand both go through showCategorySearch with the matching item type. Open time
     * opens a dialog on the parent fragment manager, seeded with the title list and the current
     * index. Any other type is ignored.
     */
    private fun showFilterView(type: HomeFilterItem.FilterType, navController: NavHostController) {
        when (type) {
            HomeFilterItem.FilterType.FILTER_CATEGORY -> {
                DbgLog.d(TAG, "showFilterView バッグの形で絞り込む")
                viewModel.showCategorySearch(HomeFilterItem(HomeFilterItem.FilterType.FILTER_CATEGORY), viewModel, navController)
            }
            HomeFilterItem.FilterType.FILTER_BRAND -> {
                DbgLog.d(TAG, "showFilterView ブランドで絞り込む")
                viewModel.showCategorySearch(HomeFilterItem(HomeFilterItem.FilterType.FILTER_BRAND), viewModel, navController)
            }
            HomeFilterItem.FilterType.FILTER_OPEN_TIME -> {
                DbgLog.d(TAG, "showFilterView 公開日で絞り込む ${viewModel.openTimeIndex}")
                val dialog = HomeFilterOpenTimeDialogFragment.newInstance(viewModel.homeOpenTimeTitleList, viewModel.openTimeIndex)
                dialog.show(this.parentFragmentManager, "home_filter_open_time")
            }
            else -> {
            }
        }
    }

    companion object {
        private val TAG = HomeFilterFragment::class.java.simpleName
        /**
         * bundleOf throws IllegalArgumentException if HomeFilterInfo is not a type a Bundle can
         * hold.
         */
        fun newInstance(info: HomeFilterInfo) = HomeFilterFragment().apply {
            arguments = bundleOf(Pair("home_filter_info", info))
        }
    }
}
