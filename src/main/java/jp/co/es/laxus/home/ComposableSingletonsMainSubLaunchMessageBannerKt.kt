package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

/**
 * HOMEの起動時メッセージ
 */
object `ComposableSingletons$MainSubLaunchMessageBannerKt` {
    /**
     * HOMEの起動時メッセージ
     */
    internal val lambda_1: @Composable () -> Unit = {
        LaunchMessageBanner(message = "バッグ選びに迷ったらここをチェック！バッグ選びに迷ったらここをチェック！バッグ選びに迷ったらここ")
    }
}
