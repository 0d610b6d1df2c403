/*
 * Plays haptic feedback for views, gated on both the system haptic setting and the app's own
 * preference; impact uses view haptic constants with older-OS fallbacks, selection drives the
 * vibrator directly, and setDoubleActionFeedback wires impact to press and release.
 */
package jp.co.es.laxus.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View

object FeedbackGenerator {
    /**
     * Reads 0 when the system setting is absent, so feedback stays off unless the setting is
     * present and non-zero and the preference also allows it.
     */
    private fun shouldEnableHapticFeedback(context: Context): Boolean =
        Settings.System.getInt(
            context.contentResolver,
            Settings.System.HAPTIC_FEEDBACK_ENABLED,
            0,
        ) != 0 && PrefUtil.getHapticFeedbackSetting(context)

    fun impact(
        v: View?,
        constants: Int = HapticFeedbackConstants.VIRTUAL_KEY
    ) {
        if (v == null) return
        val context = v.context
        if (!shouldEnableHapticFeedback(context)) return

        // Fall back to VIRTUAL_KEY where the requested constant is not supported by the OS version
        val finalConstants = when (constants) {
            HapticFeedbackConstants.VIRTUAL_KEY_RELEASE ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                    HapticFeedbackConstants.VIRTUAL_KEY
                } else {
                    constants
                }
            // For example, REJECT on an API 29 device becomes VIRTUAL_KEY, while on API 30 it
            // passes through unchanged.
            HapticFeedbackConstants.REJECT ->
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    HapticFeedbackConstants.VIRTUAL_KEY
                } else {
                    constants
                }
            else -> constants
        }

        v.performHapticFeedback(finalConstants)
    }

    @Suppress("DEPRECATION")
    fun selection(v: View?) {
        if (v == null) return
        val context = v.context
        if (!shouldEnableHapticFeedback(context)) return

        // Each branch makes one short pulse: 10 ms at amplitude 32 on API 31+, 20 ms at amplitude
        // 32 on API 26 to 30, and a plain 10 ms vibration earlier, where amplitude cannot be set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            val combinedEffect = CombinedVibration.createParallel(VibrationEffect.createOneShot(10, 32))
            vibratorManager.vibrate(combinedEffect)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            val effect = VibrationEffect.createOneShot(20, 32)
            vibrator.vibrate(effect)
        } else {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(10)
        }
    }

    @SuppressLint("ClickableViewAccessibility", "InlinedApi")
    fun setDoubleActionFeedback(view: View?) {
        if (view == null) return
        val context = view.context
        if (!shouldEnableHapticFeedback(context)) return

        // Replaces any touch listener already on the view; the setting is checked once here and
        // again by impact on each event.
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> impact(v, HapticFeedbackConstants.VIRTUAL_KEY)
                MotionEvent.ACTION_UP -> impact(v, HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            false
        }
    }
}
