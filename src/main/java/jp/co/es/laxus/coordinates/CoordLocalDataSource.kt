/*
 * Reads image rows from the device media store on a background dispatcher and turns them into
 * PhotoItem values. loadPhotos queries the collection chosen at construction for five columns,
 * newest-modified first. It keeps only rows whose MIME type starts with image/ and wraps the list
 * in a Result. Any exception thrown while querying or reading columns becomes a failed Result,
 * which is logged before it reaches the caller.
 */
package jp.co.es.laxus.coordinates

import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore

import jp.co.es.laxus.utils.DbgLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CoordLocalDataSource(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    // 外部ストレージなどコンテントプロバイダから写真を取得する
    private val collection =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL)
            } else {
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            }

    /**
     * Runs on ioDispatcher so the content resolver query stays off the caller's thread. A null
     * cursor or an empty table still yields a successful empty list.
     */
    suspend fun loadPhotos(): Result<List<PhotoItem>> = withContext(ioDispatcher) {
        runCatching {
            val result = ArrayList<PhotoItem>()

            val projection = arrayOf(
                    MediaStore.Images.ImageColumns._ID,
                    MediaStore.Images.ImageColumns.DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.BUCKET_ID,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.ImageColumns.MIME_TYPE
            )

            // The provider does the sorting, so rows arrive in descending DATE_MODIFIED order and
            // the loop below keeps that order in the result.
            context.contentResolver.query(
                    collection,
                    projection,
                    null,
                    null,
                    "${MediaStore.Images.ImageColumns.DATE_MODIFIED} DESC"
            )?.use { cursor ->
                // cursor.moveToFirstでtrueが帰ってくればデータが存在する
                if (cursor.moveToFirst()) {
                    do {
                        // 画像であるかチェック
                        val mimeType = cursor.getString(cursor.getColumnIndexOrThrow(
                                MediaStore.Images.ImageColumns.MIME_TYPE
                        ))

                        // データの取得
                        val id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID))
                        // Each item URI is the row id appended to the external content URI, so id
                        // 42 gives that URI ending in /42.
                        val contentUri =
                                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        id.toString()
                                )
                        val name = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME))
                        val bucketId = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID))
                        val bucketName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                        DbgLog.d(TAG, "name=$name, mime=$mimeType, uri=$contentUri, bucket=$bucketId / $bucketName")

                        // 画像のみを対象とする
                        if (mimeType?.isNotEmpty() == true) {
                            if(mimeType.startsWith("image/")) {
                                result.add(
                                        PhotoItem(id, name, contentUri, bucketId, bucketName)
                                )
                            }
                        }
                    } while (cursor.moveToNext())
                }
            }
            return@runCatching result
        }
    }.also {
        // A missing column makes getColumnIndexOrThrow throw, and that exception also ends up here
        // as a failure.
        if (it.isFailure) {
            DbgLog.e(TAG, "loadPhotos failed.", it.exceptionOrNull())
        }
    }

    companion object {
        private val TAG = CoordLocalDataSource::class.java.simpleName
    }
}
