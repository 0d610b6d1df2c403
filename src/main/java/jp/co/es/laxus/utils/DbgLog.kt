/*
 * Wraps android.util.Log behind a compile-time switch; with isDebug false, every method returns 0
 * without logging or reading msg.
 */
package jp.co.es.laxus.utils

import android.util.Log

object DbgLog {
    private const val isDebug = false

    @JvmStatic
    fun d(tag: String?, msg: String?): Int {
        // When logging is on, a null msg throws here through !!, while the Throwable overload
        // passes msg through unchecked.
        return if (isDebug) Log.d(tag, msg!!) else 0
    }

    @JvmStatic
    fun e(tag: String?, msg: String?): Int {
        return if (isDebug) Log.e(tag, msg!!) else 0
    }

    @JvmStatic
    fun i(tag: String?, msg: String?): Int {
        return if (isDebug) Log.i(tag, msg!!) else 0
    }

    @JvmStatic
    fun v(tag: String?, msg: String?): Int  {
        return if (isDebug) Log.v(tag, msg!!) else 0
    }

    @JvmStatic
    fun w(tag: String?, msg: String?): Int {
        return if (isDebug) Log.w(tag, msg!!) else 0
    }

    @JvmStatic
    fun e(tag: String?, msg: String?, e: Throwable?): Int {
        return if (isDebug) Log.e(tag, msg, e) else 0
    }
}
