package jp.co.es.laxus.compose

import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * LocalBroadcastManagerのactionを受信している間、onReceiveを呼ぶ
 *
 * The receiver is registered while the caller is composed and removed when it leaves.
 *
 * @param action 受信するaction
 * @param onReceive 受信時のアクション
 */
@Composable
fun LocalBroadcastReceiver(action: String, onReceive: (intent: Intent) -> Unit) {
    val context = LocalContext.current
    val currentOnReceive = rememberUpdatedState(onReceive)
    DisposableEffect(context, action) {
        val receiver = BroadcastForwarder { currentOnReceive.value(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(action))
        LocalBroadcastDisposable(context, receiver)
    }
}
