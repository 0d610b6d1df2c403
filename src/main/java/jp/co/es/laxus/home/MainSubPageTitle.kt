/*
 * MainSubPageTitle fills the given ComposeView with a themed white surface that shows a filter row
 * for the pager's current page. HomeFilterLayout collects both the current position and the UI
 * state from the pager view model, so the row recomposes whenever either flow emits. It draws
 * nothing while the position has no entry in the page list. The view stays empty until
 * showHomeFilter is called.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import jp.co.es.laxus.compose.HomeFilterFunctionRow
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

@SuppressLint("ClickableViewAccessibility")
class MainSubPageTitle(
    private val activity: MainActivity,
    private val parent: ComposeView,
    private val viewModel: MainPagerViewModel
) {
    private val TAG = MainSubPageTitle::class.java.simpleName

    fun showHomeFilter() {
        // The composition is disposed when the parent leaves the window, which also ends the flow
        // collection in HomeFilterLayout.
        parent.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
        parent.setContent {
            LaxusMaterialTheme {
                Surface(color = UIColor.white) {
                    HomeFilterLayout(viewModel)
                }
            }
        }
    }
}

@Composable
private fun HomeFilterLayout(viewModel: MainPagerViewModel) {
    val currentPosition by viewModel.currentPosition.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    val pageList = uiState.pageListResponse.pageList

    // Nothing to show until the current page exists in the page list
    if (pageList.getOrNull(currentPosition) == null) return

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The guard above keeps this index in range: with three pages, position 3 has already
        // returned early.
        val pageName = pageList[currentPosition].pageName
        // Hilt supplies the last argument from the nearest ViewModelStoreOwner rather than this
        // layout passing it down.
        HomeFilterFunctionRow(
            false,
            currentPosition,
            pageName,
            hiltViewModel()
        )
    }
}
