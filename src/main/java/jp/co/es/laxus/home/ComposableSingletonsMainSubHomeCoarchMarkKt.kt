package jp.co.es.laxus.home

import androidx.compose.runtime.Composable

/**
 * ホームコーチマーク
 */
object `ComposableSingletons$MainSubHomeCoarchMarkKt` {
    /**
     * ホームコーチマーク
     */
    internal val lambda_1: @Composable () -> Unit = {
        HomeCoarchMark()
    }
}
