/*
 * Calls the notification helper once at once, then after each one-minute pause, until the
 * coroutine is cancelled.
 */
package jp.co.es.laxus.home

import java.util.concurrent.TimeUnit
import jp.co.es.laxus.utils.NotificationUtils
import kotlinx.coroutines.delay

internal suspend fun notifyEveryMinute(activity: MainActivity) {
    while (true) {
        NotificationUtils.notifyEveryMinute(activity)
        delay(TimeUnit.MINUTES.toMillis(1))
    }
}
