/*
 * Back-press callback that, while enabled, runs the lambda held in a Compose State.
 */
package jp.co.es.laxus.compose

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.State

/**
 * Dialogが表示されている時の戻るボタンの制御クラス
 * @param enabled コールバックの有効・無効
 * @param currentOnBack 戻るボタンが押された時のアクション
 */
internal class DialogBackHandlerCallback(
    enabled: Boolean,
    private val currentOnBack: State<() -> Unit>
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        // Reading value at press time picks up a newer lambda written to the State without
        // registering a new callback.
        currentOnBack.value.invoke()
    }
}
