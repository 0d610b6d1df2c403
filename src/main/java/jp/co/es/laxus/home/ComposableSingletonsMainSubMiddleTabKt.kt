package jp.co.es.laxus.home

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

import jp.co.es.laxus.compose.MiddleTab
import jp.co.es.laxus.compose.UIColor

/**
 * 中央タブ
 */
object `ComposableSingletons$MainSubMiddleTabKt` {
    /**
     * 中央タブ
     */
    internal val lambda_1: @Composable () -> Unit = {
        MiddleTab(
            tabTexts = listOf("おすすめ", "新着", "News", "すべて", "特集", "Outfit", "特集", "コーデ", "お手紙", "Youtube", "お客様の声", "SDGs"),
            tabBadges = listOf(false, true, false, true),
            tabBadgeColors = listOf("","#ff5722","#3b7a2a",),
            tabTextColors = listOf("","#FFFFFF","#FFFFFF",)
        )
    }

    /**
     * プレビュー
     */
    internal val lambda_2: @Composable () -> Unit = {
        Surface(
            color = UIColor.white,
            content = lambda_1
        )
    }
}
