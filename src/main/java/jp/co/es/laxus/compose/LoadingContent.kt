/*
 * Shows caller content and, while loading, adds a full-size Box hosting a ProgressView through
 * AndroidView after it. The content is dropped only when loading and showContent is false.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.views.ProgressView

/**
 * ローディング状態を表示するコンポーネント
 *
 * @param isLoading ロード中かどうかを表すフラグ
 * @param showContent ロード中でもコンテンツを表示するかどうか
 * @param modifier モディファイア
 * @param content 表示するコンテンツ
 */
@Composable
fun LoadingContent(
    isLoading: Boolean,
    showContent: Boolean = true, // ロード中でもコンテンツを表示するかどうか
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // SideEffectを使用して再コンポーズごとのログ出力
    SideEffect {
        DbgLog.d("LoadingContent", "Compose: isLoading=$isLoading")
    }

    // E.g. isLoading=true with showContent=false skips content, while isLoading=false always shows
    // it.
    if (showContent || !isLoading) {
        content()
    }

    if (isLoading) {
        // The caller's modifier goes only to this progress Box, never to the content.
        Box(modifier = modifier.fillMaxSize()) {
            AndroidView(
                factory = { context -> ProgressView(context) },
            )
        }
    }
}
