/*
 * Compose effect result that removes a BroadcastForwarder from the app-local
 * LocalBroadcastManager, so its listener stops getting intents after dispose.
 */
package jp.co.es.laxus.compose

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.localbroadcastmanager.content.LocalBroadcastManager

internal class LocalBroadcastDisposable(
    private val context: Context,
    private val receiver: BroadcastForwarder
) : DisposableEffectResult {
    override fun dispose() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
