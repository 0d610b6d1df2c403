/*
 * Converts plain Int dp values to pixels or to sp using the density of the current composition, so
 * they can only be read inside a composable.
 */
package jp.co.es.laxus.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * dpの値をpxに変換する
 */
val Int.dpToPx: Float
    @Composable get() = with(LocalDensity.current) { this@dpToPx.dp.toPx() }

/**
 * dpの値を同じ大きさのspに変換する(端末の文字サイズ設定に影響されない文字サイズ)
 */
val Int.dpToSp: TextUnit
    @Composable get() = with(LocalDensity.current) { this@dpToSp.dp.toSp() }
