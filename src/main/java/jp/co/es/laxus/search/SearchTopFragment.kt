/*
 * Hosts the search feature as a Compose navigation graph inside a fragment. newInstance packs a
 * keyboard flag and a start route into the fragment arguments, and onCreateView reads them back to
 * build the graph. All four routes share the one view model held by this fragment. onAttach takes
 * the progress holder from the host activity before any view is created.
 */
package jp.co.es.laxus.search

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.compose.popExitHorizontal
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface

@AndroidEntryPoint
class SearchTopFragment : Hilt_SearchTopFragment() {

    companion object {
        private val TAG = SearchTopFragment::class.java.simpleName

        /**
         * Both defaults give the plain search top screen with the keyboard hidden, because an
         * empty start destination falls back to the "search" route.
         */
        fun newInstance(showKeyboard: Boolean = false, startDestination: String = ""): SearchTopFragment {
            val fragment = SearchTopFragment()
            fragment.arguments = bundleOf(
                "show_keyboard" to showKeyboard,
                "start_destination" to startDestination
            )
            return fragment
        }
    }

    /**
     * Null until onAttach sets it from the host activity.
     */
    private var progress: ProgressInst? = null

    /**
     * Scoped to this fragment, so every route in the graph sees the same filter state.
     */
    val viewModel: SearchViewModel by viewModels()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The host activity must implement ProgressInterface, or this cast throws
        // ClassCastException.
        progress = (activity as ProgressInterface).progressInst
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A missing bundle or key yields false, for example when the fragment is built without
        // newInstance.
        val showKeyboard = arguments?.getBoolean("show_keyboard") ?: false
        // A missing key gives "", so newInstance(startDestination = "search/tags") opens the tag
        // list directly, while the default opens "search".
        val startDestination = arguments?.getString("start_destination") ?: ""
        return ComposeView(requireContext()).apply {
            // Ties disposal of the composition to the fragment's view lifecycle, not to window
            // detachment.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                val navController = rememberNavController()
                LaxusMaterialTheme {
                    // Falls back to the search top screen when no start destination was given
                    NavHost(
                        navController = navController,
                        startDestination = startDestination.ifEmpty { "search" },
                        enterTransition = enterHorizontal,
                        exitTransition = exitHorizontal,
                        popEnterTransition = popEnterHorizontal,
                        popExitTransition = popExitHorizontal,
                    ) {
                        composable(route = "search") {
                            // Only this route receives the keyboard flag.
                            SearchTopScreen(navController, viewModel, showKeyboard)
                        }
                        composable(route = "search/category") {
                            // Submit and action share this callback: the filter is updated first,
                            // then the result is opened.
                            val onSearch = {
                                viewModel.updateSearchFilter()
                                viewModel.openSearchResult()
                            }
                            SearchPickScreen(
                                viewModel,
                                onSubmit = onSearch,
                                onBack = { navController.popBackStack() },
                                onAction = onSearch
                            )
                        }
                        composable(route = "search/tags") {
                            SearchTagAllScreen(navController, viewModel)
                        }
                        composable(route = "search/scene") {
                            SearchSceneScreen(navController)
                        }
                    }
                }
            }
        }
    }
}
