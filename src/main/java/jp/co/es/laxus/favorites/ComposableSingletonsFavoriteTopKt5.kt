/*
 * Preview wrapper that shows FavoriteTopTab on a white Surface, giving the tabs a fixed
 * background.
 */
package jp.co.es.laxus.favorites

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import jp.co.es.laxus.compose.UIColor

/**
 * タブ切り替え
 */
@Composable
internal fun FavoriteTopTabPreview() {
  Surface(
    color = UIColor.white,
  ) {
    FavoriteTopTab()
  }
}
