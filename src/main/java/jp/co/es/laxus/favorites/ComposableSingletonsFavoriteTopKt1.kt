/*
 * Draws a plus icon from a drawable resource, with a string resource as its accessibility
 * description.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

/**
 * 「＋」アイコン
 */
@Composable
public fun FavoriteTopBottomFabContent() {
  // No modifier is passed, so the image takes the drawable's own size.
  Image(
    painter = painterResource(R.drawable.ic_add),
    contentDescription = stringResource(R.string.favorite_category_id_create),
  )
}
