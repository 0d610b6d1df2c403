/*
 * Copies the content behind a Uri into the app's external cache directory as a temporary image
 * file and empties that directory later; both steps are skipped when external storage is not
 * mounted.
 */
package jp.co.es.laxus.utils

import android.content.Context
import android.net.Uri
import android.os.Environment

import java.io.File
import java.io.FileOutputStream

import kotlin.jvm.JvmOverloads

object TempUtil {
    private val TAG = TempUtil::class.java.simpleName

    private val isTempDirCanUse: Boolean
        get() = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * Deletes each direct entry of the external cache directory; File.delete leaves non-empty
     * subdirectories in place.
     */
    fun cleanTEmpDir(con: Context) {
        if (!isTempDirCanUse) {
            return
        }
        val tempDir = con.externalCacheDir ?: return
        val contents = tempDir.listFiles()
        if (contents.isNullOrEmpty()) {
            return
        }
        for (f in contents) {
            f.delete()
        }
    }

    @JvmOverloads
    fun makeTempJpg(con: Context, uri: Uri?, mimeTYpe: String = "image/jpeg"): String {
        if (!isTempDirCanUse) {
            return ""
        }
        val tmpName = "img_" + System.currentTimeMillis()
        val fileExt =  if (mimeTYpe.equals("image/png")) ".png" else ".jpg"
        val tempFile = File(con.externalCacheDir,  tmpName + fileExt)

        try {
            con.contentResolver.openInputStream(uri!!).use { inputStream ->
                FileOutputStream(tempFile).use { fileOutputStream ->
                    val buf = ByteArray(4096)
                    var len: Int
                    while (inputStream!!.read(buf).also { len = it } != -1) {
                        fileOutputStream.write(buf, 0, len)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
        DbgLog.d(TAG, "tempfile name = $tempFile")
        DbgLog.d( TAG, "tempfile size = ${tempFile.length()}")
        return tempFile.toString()
    }
}
