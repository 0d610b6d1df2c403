/*
 * Click handler that passes the hosting ComposeView's context to
 * NotificationUtils.cellFavoriteChanged.
 */
package jp.co.es.laxus.home

import androidx.compose.ui.platform.ComposeView
import jp.co.es.laxus.utils.NotificationUtils

internal class BannerReloadClick(
    private val view: ComposeView
) : () -> Unit {
    override fun invoke() {
        NotificationUtils.cellFavoriteChanged(view.context)
    }
}
