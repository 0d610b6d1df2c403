/*
 * Renders a gold alert-dialog button label on one line; as a RowScope extension it needs a
 * RowScope receiver, such as a Material Button's content.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

/**
 * 警告ダイアログのボタン文言（ゴールド）
 */
@Composable
public fun RowScope.FavoriteAlertGoldButtonText() {
  // copy keeps the theme's button style and overrides only colour, 16 sp size and W600 weight; a
  // label too long for one line ends in an ellipsis.
  Text(
    text = stringResource(R.string.fragment_favorite_alert_dialog_3),
    style = MaterialTheme.typography.button.copy(
      color = UIColor.laxusGold,
      fontSize = 16.sp,
      fontWeight = FontWeight.W600,
    ),
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
  )
}
