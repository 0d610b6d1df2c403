/*
 * Takes the padding handed in by the caller, obtains a SearchViewModel through Hilt, and renders
 * SearchScene with that padding applied.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel

@Composable
fun SearchSceneLambda1(padding: PaddingValues) {
    // hiltViewModel scopes the instance to the current ViewModelStoreOwner, so recompositions
    // reuse the same view model.
    val viewModel: SearchViewModel = hiltViewModel()
    SearchScene(viewModel, Modifier.padding(padding))
}
