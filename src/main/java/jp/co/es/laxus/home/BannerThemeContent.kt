/*
 * Composable wrapper that draws BannerContent inside LaxusMaterialTheme, so the banner's Text
 * reads that theme's values from the surrounding composition.
 */
package jp.co.es.laxus.home

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.models.entity.MemberInfo

private class BannerThemeContent(
    private val info: MemberInfo,
    private val banner: MainSubDebugBanner,
    private val view: ComposeView
) {

    @Composable
    fun Content() {
        LaxusMaterialTheme {
            BannerContent(info, banner, view).Content()
        }
    }
}
