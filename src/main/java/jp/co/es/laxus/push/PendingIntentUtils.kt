/*
 * Adds PendingIntent.FLAG_IMMUTABLE to a flag set and keeps the caller's other bits.
 */
package jp.co.es.laxus.push

import android.app.PendingIntent

object PendingIntentUtils {

    @JvmStatic
    fun orFlagImmutable(flag: Int): Int = flag or PendingIntent.FLAG_IMMUTABLE
}
