/*
 * Reads an image's MIME type from MediaStore through the content resolver, and provides JPEG and
 * PNG MIME constants.
 */
package jp.co.es.laxus.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * MIMEタイプユーティリティサービス
 */
object MimeUtils {
    /**
     * JPEGのMIME
     */
    const val MIME_JPEG = "image/jpeg"
    /**
     * PNGのMIME
     */
    const val MIME_PNG = "image/png"

    /**
     * MediaStoreのImageのMIMEを取得する
     * @param uriImage 画像のUri
     * @return 画像MIME type
     */
    fun getMimeTypeFromMediaStore(context: Context, uriImage: Uri?): String {
        var mimeType = ""
        val contentResolver = context.contentResolver
        // A null uriImage throws NullPointerException here. Only the MIME_TYPE column is
        // requested, so column index 0 holds it.
        val cursor = contentResolver.query(
            uriImage!!,
            arrayOf(MediaStore.Images.Media.MIME_TYPE),
            null,
            null,
            null
        )
        // Only the first row is read, and a null cursor or no rows leaves the empty string as the
        // result.
        if (cursor != null && cursor.moveToNext()) {
            mimeType = cursor.getString(0)
        }
        cursor?.close()
        return mimeType
    }
}
