/*
 * Effect result paired with DialogBackHandlerCallback; once disposed, that callback no longer
 * receives back presses.
 */
package jp.co.es.laxus.compose

import androidx.compose.runtime.DisposableEffectResult

internal class DialogBackHandlerDisposable(
    private val callback: DialogBackHandlerCallback
) : DisposableEffectResult {
    override fun dispose() {
        // 破棄時に戻るボタンのコールバックを解除する
        callback.remove()
    }
}
