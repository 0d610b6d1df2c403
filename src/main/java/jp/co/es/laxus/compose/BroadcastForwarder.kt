/*
 * Wraps a lambda as a BroadcastReceiver: onReceive hands each Intent to the listener and ignores
 * the Context.
 */
package jp.co.es.laxus.compose

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class BroadcastForwarder(
    private val listener: (intent: Intent) -> Unit
) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        listener(intent)
    }
}
