package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.SinglePgFmtUtils

/**
 * 全品「○○円」フローティングバナー
 */
object `ComposableSingletons$MainSubFloatPriceBannerKt` {
    /**
     * 全品「○○円」フローティングバナー
     */
    internal val lambda_1: @Composable () -> Unit = {
        FloatPriceBanner(onClick = {
            // URL取得
            val url: String = AppConfig.getApiURL("/blog/safe_to_start")
            // 単一ページのWebViewを表示
            SinglePgFmtUtils.setupAppWebViewFmt(url)
        })
    }

    /**
     * プレビュー
     */
    internal val lambda_2: @Composable () -> Unit = {
        LaxusMaterialTheme(lambda_1)
    }

    /**
     * プレビュー
     */
    internal val lambda_3: @Composable () -> Unit = {
        FloatPriceBanner()
    }
}
