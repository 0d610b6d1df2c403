/*
 * Immutable record of one picture: id, name, content URI and bucket.
 */
package jp.co.es.laxus.coordinates

import android.net.Uri

data class PhotoItem(
    val id: Long = -1,
    val name: String = "",
    val uri: Uri,
    val bucketId: String = "",
    val bucketName: String? = null
)
