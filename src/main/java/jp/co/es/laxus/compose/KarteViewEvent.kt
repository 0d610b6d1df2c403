package jp.co.es.laxus.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import jp.co.es.laxus.analytics.KarteUtils

/**
 * 画面表示をKarteへ送信する
 *
 * Sent once each time the caller enters composition, not on recomposition.
 *
 * @param name 画面名
 * @param title 画面タイトル
 */
@Composable
fun KarteViewEvent(name: String, title: String) {
    LaunchedEffect(Unit) {
        KarteUtils.view(name, title)
    }
}
