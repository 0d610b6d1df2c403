/*
 * Hosts the keyword picker, built with Compose, inside a fragment. onCreate stores the
 * "first_query" argument. onCreateView builds a ComposeView whose content gets SearchViewModel
 * through hiltViewModel, applies the stored query with filter, and renders SearchKeyword. Item
 * clicks are passed to onKeywordSelected. filter reads the lateinit viewModel, which is only
 * assigned inside setContent, so calling filter before the first composition throws.
 */
package jp.co.es.laxus.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

@AndroidEntryPoint
class PickKeywordViewFragment : Hilt_PickKeywordViewFragment() {

    companion object {
        private val TAG = PickKeywordViewFragment::class.java.simpleName
    }

    private lateinit var viewModel: SearchViewModel

    private var query = ""

    fun filter(query: String) {
        viewModel.onQueryTextChange(query)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing argument bundle or key leaves the query empty, so the first filter call
        // receives "".
        query = arguments?.getString("first_query") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed with the fragment's view lifecycle rather than with the
            // ComposeView's window attachment.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnLifecycleDestroyed(viewLifecycleOwner)
            )
            setContent {
                // Both calls run during composition, so filter(query) is repeated whenever this
                // root content recomposes.
                viewModel = hiltViewModel()
                filter(query)
                LaxusMaterialTheme {
                    Surface(color = UIColor.white) {
                        SearchKeyword(
                            viewModel = viewModel,
                            onClickItem = {
                                viewModel.onKeywordSelected(it)
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    }
}
