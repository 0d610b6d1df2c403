package jp.co.es.laxus.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * Uriからファイルパスを得るユーティリティ
 */
object UriFormUtils {

    /**
     * Uriのファイルパスを取得する
     * A plain path (as the camera screen returns it) or a file Uri gives its path; a content Uri
     * gives the MediaStore DATA column. Anything else gives an empty string.
     * @param uri 画像のUri
     * @return ファイルパス
     */
    @JvmStatic
    fun getPathFromUri(context: Context, uri: Uri): String {
        if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            return uri.path ?: ""
        }
        var path = ""
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            context.contentResolver.query(
                uri,
                arrayOf(MediaStore.MediaColumns.DATA),
                null,
                null,
                null
            )?.use { cursor ->
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0) ?: ""
                }
            }
        }
        return path
    }
}
