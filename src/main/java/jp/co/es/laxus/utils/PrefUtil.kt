/*
 * Stores app flags, dates and settings in one private SharedPreferences file named laxus_data,
 * which getPref opens on every call. Each accessor first checks for a null Context and then
 * returns a default (false, 0, null or an empty string) or does nothing, instead of throwing.
 * Writes go through apply, so they are saved to disk in the background while later reads in the
 * same process already see them. Date flags are kept as text under the flag name plus _date,
 * written and parsed with the same yyyy-MM-dd HH:mm:ss pattern.
 */
package jp.co.es.laxus.utils

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import java.text.SimpleDateFormat
import java.util.Date

object PrefUtil {
    private const val PREFERENCE_FILE_NAME = "laxus_data"
    private val TAG: String = PrefUtil::class.java.simpleName

    @JvmStatic
    fun getFlagWidthName(context: Context?, name: String?): Boolean {
        if (context == null) return false
        return getPref(context).getBoolean(name, false)
    }

    @JvmStatic
    fun saveFlagWidthName(context: Context?, name: String?) {
        if (context == null) return
        getPref(context).edit().putBoolean(name, true).apply()
    }

    fun clearAllData(context: Context?) {
        if (context == null) return
        getPref(context).edit().clear().apply()
    }

    fun getAllData(context: Context?): String {
        if (context == null) return ""
        return getPref(context).all.toString()
    }

    fun getFlagDateWidthName(context: Context?, name: String?): Date? {
        if (context == null) return null
        if (name == null) return null
        // Date flags use their own key, e.g. name tutorial gives tutorial_date, so they never
        // clash with a boolean flag of the same name.
        val keyName = "${name}_date"
        val res = getPref(context).getString(keyName, "") ?: ""
        // An absent key reads as the empty default and yields null without parsing.
        if (res.isEmpty()) return null
        return convertStringToDate(res, "yyyy-MM-dd HH:mm:ss")
    }

    private fun convertStringToDate(dateStr: String, format: String): Date? {
        val sdf = SimpleDateFormat(format)
        return try {
            sdf.parse(dateStr)
        } catch (e: Exception) {
            DbgLog.d("", "error$e")
            e.printStackTrace()
            null
        }
    }


    fun getHapticFeedbackSetting(context: Context?): Boolean {
        if (context == null) return false
        // Defaults to true, so haptic feedback stays on until false is saved.
        return getPref(context).getBoolean("haptic_feedback_setting", true)
    }

    fun getLaunchMessageBannerShowTime(context: Context?): Long {
        if (context == null) return 0L
        return getPref(context).getLong("launch_message_banner_show_time", 0L)
    }

    fun getNewRegistrationBannerCloseDate(context: Context?): String? {
        if (context == null) return null
        return getPref(context).getString("new_registration_banner_close_date", "")
    }

    fun getPref(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getRemotePref(context: Context, packageName: String): SharedPreferences? {
        return try {
            // Opens the same-named preference file inside another installed package; returns null
            // when that package is not found.
            val context = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY)
            val pref = context.getSharedPreferences(
                "laxus_data",
                Context.MODE_PRIVATE
            )
            return pref
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getTAG(): String {
        return TAG
    }

    fun getTotalMountUsedCloseDate(context: Context?): String? {
        if (context == null) return null
        return getPref(context).getString("total_amount_used_close_date", "")
    }

    fun removeFlagDateWidthName(context: Context?, name: String?) {
        if (context == null) return
        if (name == null) return
        val keyName = "${name}_date"
        // Removes only the _date key, leaving any boolean flag with the same name in place.
        getPref(context).edit().remove(keyName).apply()
    }

    fun removeFlagWidthName(context: Context?, name: String?) {
        if (context == null) return
        getPref(context).edit().remove(name).apply()
    }

    fun saveFlagDateWidthName(context: Context?, name: String?, date: Date?) {
        if (context == null) return
        if (name == null) return
        if (date == null) return
        val keyName = "${name}_date"
        val res = convertDateToString(date, "yyyy-MM-dd HH:mm:ss")
        getPref(context).edit().putString(keyName, res).apply()
    }

    private fun convertDateToString(date: Date, format: String): String {
        val sdf = SimpleDateFormat(format)
        return sdf.format(date)
    }

    fun saveHapticFeedbackSetting(context: Context?, onoff: Boolean) {
        if (context == null) return
        getPref(context).edit().putBoolean("haptic_feedback_setting", onoff).apply()
    }

    fun saveLaunchMessageBannerShowTime(context: Context?, time: Long) {
        if (context == null) return
        getPref(context).edit().putLong("launch_message_banner_show_time", time).apply()
    }

    fun saveNewRegistrationBannerCloseDate(context: Context?, data: String?) {
        if (context == null) return
        getPref(context).edit().putString("new_registration_banner_close_date", data).apply()
    }

    fun saveTotalMountUsedCloseDate(context: Context?, data: String?) {
        if (context == null) return
        getPref(context).edit().putString("total_amount_used_close_date", data).apply()
    }
}
