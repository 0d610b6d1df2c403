package jp.co.es.laxus.compose

import android.app.Dialog
import androidx.activity.ComponentDialog
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/**
 * Dialogの戻るボタンを処理する(BackHandlerのDialog版)
 *
 * The callback goes to the dialog's own back dispatcher, so it works while the dialog has focus.
 * A dialog that is not a ComponentDialog has no dispatcher, and nothing is registered.
 *
 * @param dialog 対象のDialog
 * @param enabled 有効かどうか
 * @param onBack 戻るボタンが押された時のアクション
 */
@Composable
fun DialogBackHandler(dialog: Dialog?, enabled: Boolean = true, onBack: () -> Unit) {
    val currentOnBack = rememberUpdatedState(onBack)
    val callback = remember { DialogBackHandlerCallback(enabled, currentOnBack) }
    SideEffect {
        callback.isEnabled = enabled
    }
    DisposableEffect(dialog) {
        (dialog as? ComponentDialog)?.onBackPressedDispatcher?.addCallback(callback)
        DialogBackHandlerDisposable(callback)
    }
}
