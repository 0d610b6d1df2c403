/*
 * Builds three tab labels from string resources and passes them, with 0, to MiddleTab.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.MiddleTab

/**
 * タブ切り替え
 */
@Composable @Suppress("FunctionName")
public fun FavoriteTopTab(): Unit {
  val tabs: List<String> = listOf(
    stringResource(id = R.string.favorite_tab_all_favorites),
    stringResource(id = R.string.favorite_tab_brands),
    stringResource(id = R.string.favorite_tab_folders),
  )
  // The first argument is fixed at 0, and the function takes no parameters, so callers cannot
  // change it.
  MiddleTab(0, tabs)
}
