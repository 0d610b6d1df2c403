/*
 * Draws one row of the search pick list and connects its checkbox and favorite toggle to
 * SearchViewModel. Checking the box updates the model's selected ids, recomputes the shared
 * button-enabled state and hides the keyboard. A favorite tap flips the local state at once, then
 * starts a change in the ViewModel scope whose result either confirms the value or rolls it back.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.viewModelScope
import jp.co.es.laxus.models.entity.SearchItem
import jp.co.es.laxus.models.entity.SearchParam
import kotlinx.coroutines.launch

private class SearchPickLazyItem(
    private val index: Int,
    private val param: SearchParam,
    private val searchTypeState: State<SearchItem.SearchType>,
    private val selectedIdsState: State<List<String>>,
    private val model: SearchViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val buttonEnabledState: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        // The state is seeded once from param.favorite and is kept across recompositions, so the
        // immediate flip below stays visible while the change runs.
        val favorite = remember { mutableStateOf(param.favorite) }

        SearchPickItem(
            type = getSearchPickSearchType(searchTypeState),
            mode = index,
            param = param,
            checked = getSearchPickSelectedIds(selectedIdsState).contains(param.id),
            isFavorite = favorite.value,
            onCheckedChange = SearchPickItemOnChange@{ isChecked ->
                if (isChecked) {
                    model.addSelectedId(param.id)
                } else {
                    model.removeSelectedId(param.id)
                }

                // This is recomputed after every add or remove, so the button follows the updated
                // selection.
                setSearchPickButtonEnabled(
                    buttonEnabledState,
                    model.getButtonEnabled(index)
                )

                keyboardController?.hide()
            },
            onFavoriteClick = SearchPickItemOnClick@{
                // When startLoginIfNeeded returns true, the tap stops here and favorite is left
                // unchanged.
                if (model.startLoginIfNeeded()) return@SearchPickItemOnClick

                favorite.value = !favorite.value

                model.viewModelScope.launch {
                    // The flip above changes only the local state, so this still holds the value
                    // from before the tap and can be used for rollback.
                    val lastFavorite = param.favorite
                    val result = model.changeFavoriteBrandStatus(
                        param,
                        model.getViewName(index)
                    )
                    if (result.isSuccess) {
                        val fav = result.getOrThrow()
                        // Both values come from the returned object rather than the flip, so the
                        // row matches the result of the change.
                        favorite.value = fav.favorite
                        param.favorite = fav.favorite
                        model.rebuildFavoriteBrandList()
                    } else {
                        // On failure, the local state and param both go back to the value from
                        // before the tap.
                        favorite.value = lastFavorite
                        param.favorite = lastFavorite
                    }
                }
            }
        )
    }
}
