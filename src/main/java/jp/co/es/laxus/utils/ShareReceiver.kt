/*
 * Receives the broadcast sent after the user picks a target in a share chooser, and reports the
 * chosen component's class name to Karte as a share_bag click.
 */
package jp.co.es.laxus.utils

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import jp.co.es.laxus.analytics.KarteUtils

class ShareReceiver: BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val componentName: ComponentName? = intent.getParcelableExtra("android.intent.extra.CHOSEN_COMPONENT")
        // Skips the event when the intent carries no chosen component.
        if( componentName != null)
        {
            DbgLog.d(TAG,"ShareReceiver is called.  componentName.packageName　= " + componentName.className )
            KarteUtils.sendEvent("v_click", mapOf("vname" to "share_bag", "application" to componentName.className))
        }
    }
    companion object {
        private const val TAG = "ShareReceiver"
    }
}
