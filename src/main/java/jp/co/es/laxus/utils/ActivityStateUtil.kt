/*
 * Answers whether UI work tied to an Activity, Fragment, Context or weak reference may still run;
 * each overload unwraps its input down to the Activity check, and null gives false.
 */
package jp.co.es.laxus.utils

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object ActivityStateUtil {
    @JvmStatic
    fun isActivityValid(activity: Activity?) =
        activity?.let { it.isFinishing.not() && it.isDestroyed.not() } ?: false

    @JvmStatic
    fun isActivityValid(fragment: Fragment?) =
        fragment?.let { isActivityValid(it.activity) } ?: false

    @JvmStatic
    fun isActivityValid(context: Context?): Boolean {
        context?.let {
            if (it is Application) return true
            if (it is Activity) return isActivityValid(it)
            // Any other non-null context, such as a Service, counts as valid.
            return true
        } ?: return false
    }

    @JvmStatic
    fun isActivityValid(activityRef: WeakReference<Activity>?) =
        activityRef?.let { it -> isActivityValid(it.get()) } ?: false
}
