/*
 * Hosts the favorites area as a Compose navigation graph inside a fragment. onCreateView reads a
 * flag from the fragment arguments and builds a ComposeView. Its content gets a favorites
 * ViewModel shared across the activity and a search ViewModel scoped to this fragment. It then
 * registers the fragment with the favorites ViewModel and starts a refresh. Both ViewModels are
 * handed to the screens of a NavHost, and the flag decides the start route. The brand-list route
 * reuses the search pick screen and leaves it by popping the back stack.
 */
package jp.co.es.laxus.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.enterHorizontal
import jp.co.es.laxus.compose.exitHorizontal
import jp.co.es.laxus.compose.popEnterHorizontal
import jp.co.es.laxus.compose.popExitHorizontal
import jp.co.es.laxus.search.SearchPickScreen
import jp.co.es.laxus.search.SearchViewModel

@AndroidEntryPoint
class FavoriteTopFragment : Hilt_FavoriteTopFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // With no arguments, or no such key, the flag is false and the graph starts at the
        // favorites top route.
        val showAll = arguments?.getBoolean("show_all_favorites") ?: false
        return ComposeView(requireContext()).apply {
            // Ties disposal to the view lifecycle, not the fragment's, so the composition is
            // released with the view even while the fragment itself stays on the back stack.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner))
            setContent {
                // ViewModelはActivityスコープでインスタンスを共有
                val favoriteViewModel = hiltViewModel<FavoriteViewModel>(
                    viewModelStoreOwner = requireActivity()
                )
                /**
                 * SearchViewModelはFavoriteTopFragment単位で共有。
                 */
                val searchViewModel = hiltViewModel<SearchViewModel>()

                // These calls sit directly in the setContent body, so they run again on each
                // recomposition of this block, not only once per view.
                favoriteViewModel.setOwnerFragment(this@FavoriteTopFragment)

                // お気に入り情報を非同期で再取得
                favoriteViewModel.refreshAllAsync()

                val navController = rememberNavController()
                LaxusMaterialTheme {
                    // When showAll is true the graph opens on the product list, which also
                    // receives the flag.
                    NavHost(navController = navController,
                        startDestination = if (showAll) "main/favorite/product_list" else "main/favorite",
                        enterTransition = enterHorizontal,
                        exitTransition = exitHorizontal,
                        popEnterTransition = popEnterHorizontal,
                        popExitTransition = popExitHorizontal
                    ) {
                        composable("main/favorite") {
                            FavoriteTopScreen(navController, favoriteViewModel, searchViewModel)
                        }

                        composable("main/favorite/folder_list") {
                            FavoriteCategoryListScreen(navController, favoriteViewModel)
                        }
                        composable("main/favorite/product_list") {
                            FavoriteProductListScreen(navController, favoriteViewModel, showAll)
                        }

                        // ブランド一覧から検索
                        composable("main/favorite/brand_list") {
                            // The back, submit and action callbacks all just pop back to the
                            // previous route.
                            SearchPickScreen(
                                viewModel = searchViewModel,
                                initialTab = 3,
                                onBack = { navController.popBackStack() },
                                onSubmit = { navController.popBackStack() },
                                onAction = { navController.popBackStack() },
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        private val TAG = FavoriteTopFragment::class.java.simpleName
    }
}
