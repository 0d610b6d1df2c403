/*
 * Shows FavoriteConfirmAlertDialog with fixed sample texts and the open flag set to true, so it
 * renders with no outside state.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.Composable

/**
 * 確認アラートダイアログ
 */
@Composable
internal fun FavoriteConfirmAlertDialogPreview() {
  val openDialogValue = true
  // The title is written as a UTF-16 surrogate-pair escape, which forms a single character.
  val titleTextValue = "\uD83D\uDC40"
  val messageTextValue = "バッグを削除しますか？"
  val buttonTextValue = "2つのバッグを選択中"
  FavoriteConfirmAlertDialog(openDialogValue, titleTextValue, messageTextValue,
      buttonTextValue)
}
