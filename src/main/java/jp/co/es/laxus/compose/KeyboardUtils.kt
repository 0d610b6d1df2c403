/*
 * Tracks whether the soft keyboard is showing by listening to layout changes on the current view
 * and exposing the result as Compose state. keyboardAsState registers a global layout listener
 * that calls updateKeyboardState on every layout pass, and removes it when the effect leaves
 * composition. updateKeyboardState compares the visible window frame with the root view height and
 * writes 1 or 0 into the shared state.
 */
package jp.co.es.laxus.compose

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalView
import jp.co.es.laxus.utils.DbgLog

/**
 * キーボードの表示状態を監視するComposable
 * @return キーボード表示時は1、非表示時は0の状態を返す
 */
@Composable
fun keyboardAsState(): State<Int> {
    val keyboardState = remember { mutableStateOf(0) }
    val view = LocalView.current

    // Keyed on view, so a different LocalView removes the old listener and registers a new one.
    DisposableEffect(view) {
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            updateKeyboardState(view, keyboardState)
        }

        view.viewTreeObserver.addOnGlobalLayoutListener(listener)

        onDispose {
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    return keyboardState
}

/**
 * キーボードの表示状態を更新する
 */
private fun updateKeyboardState(view: View, keyboardState: MutableState<Int>) {
    val rect = Rect()
    view.getWindowVisibleDisplayFrame(rect)

    val screenHeight = view.rootView.height
    // Height hidden below the visible frame; e.g. root height 2000 and frame bottom 1200 give 800,
    // above the 300 threshold, so the state becomes 1.
    val keypadHeight = screenHeight - rect.bottom

    // スクリーンの高さの15%を超えてキーボードで占められていればキーボードが表示されていると判断
    val keyboardVisible = keypadHeight > (screenHeight * 0.15)

    if (keyboardVisible) {
        DbgLog.d("keyboard", "opened")
    } else {
        DbgLog.d("keyboard", "closed")
    }

    keyboardState.value = if (keyboardVisible) 1 else 0
}
