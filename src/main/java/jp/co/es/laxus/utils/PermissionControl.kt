/*
 * Checks whether an activity holds a set of runtime permissions and takes one of three paths. If
 * every permission is already granted, onPermissionGranted runs at once. If any permission
 * warrants a rationale, a dialog offers the app's system settings screen. Otherwise the system
 * permission prompt is shown, and its answer arrives in the activity's onRequestPermissionsResult
 * under requestCode, with neither callback run here.
 */
package jp.co.es.laxus.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.Arrays

object PermissionControl {
    private val TAG: String = PermissionControl::class.java.simpleName

    /**
     * This stops at the first permission not granted. An empty array counts as fully granted.
     */
    private fun checkSelfPermission(activity: AppCompatActivity, permissions: Array<out String>): Boolean {
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    /**
     * This is true as soon as any single permission warrants a rationale.
     */
    private fun shouldShowRequestPermissionRationale(
        activity: AppCompatActivity,
        permissions: Array<out String>
    ): Boolean {
        for (permission in permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true
            }
        }

        return false
    }

    fun requestPermissions(
        activity: AppCompatActivity,
        requestCode: Int,
        permissions: Array<out String>,
        rationaleTitle: String,
        rationaleMessage: String,
        rationaleButton: String,
        onOpenAppSettings: (() -> Unit) = {},
        onPermissionGranted: (() -> Unit) = {}
    ) {
        DbgLog.d(TAG, "requestPermissions permissions=${Arrays.toString(permissions)}")

        if (checkSelfPermission(activity, permissions)) {
            onPermissionGranted()
        } else {
            if (shouldShowRequestPermissionRationale(activity, permissions)) {
                // On this path no system prompt is shown. Dismissing the dialog without pressing
                // its button calls onBackPressed on the activity.
                MaterialAlertDialogBuilder(activity)
                    .setTitle(rationaleTitle)
                    .setMessage(rationaleMessage)
                    .setPositiveButton(rationaleButton) { _, _ ->
                        //アプリ設定画面を開く
                        val intent = Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.packageName, null)
                        )
                        activity.startActivity(intent)
                        // This callback runs as soon as the settings screen is launched, before
                        // the user has changed anything there.
                        onOpenAppSettings()
                    }
                    .setOnCancelListener { _ ->
                        activity.onBackPressed()
                    }
                    .show()
            } else {
                activity.requestPermissions(permissions, requestCode)
            }
        }
    }
}
