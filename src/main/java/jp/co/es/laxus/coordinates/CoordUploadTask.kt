/*
 * Uploads the current post photo to S3 and reports whether it worked. uploadPicture reads the
 * bitmap and target key from ConfigSettings.coordPostPhotoInfo, then runs uploadImageToS3 on the
 * IO dispatcher. uploadImageToS3 first writes the bitmap as a JPEG into the external cache
 * directory through saveImageToCache. It then puts that file into the bucket under the given key
 * with a public-read ACL and deletes the local copy. An empty result string means success, and any
 * other string carries the error text.
 */
package jp.co.es.laxus.coordinates

import android.app.Activity
import android.graphics.Bitmap

import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.PutObjectRequest

import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 画像のアップロード処理タスククラス
 *
 */
class CoordUploadTask(private val activity: Activity){
    companion object {
        private val TAG = CoordUploadTask::class.java.simpleName
    }

    /**
     * Returns false when compress reports failure or when opening or writing the stream throws;
     * otherwise the JPEG is written at quality 50.
     */
    private fun saveImageToCache(bmp: Bitmap, fileName: String) : Boolean {
        val file = File(activity.externalCacheDir, fileName)
        try {
            val fos : FileOutputStream = FileOutputStream(file)
            val compressed = bmp.compress(Bitmap.CompressFormat.JPEG, 50, fos)
            fos.close()
            if (!compressed) return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    private fun uploadImageToS3(bitmap: Bitmap, awsFileName: String): String {
        val dateFmt = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.JAPAN)
        // The local name is only the current time to the second plus ".jpg"; the object key in S3
        // is awsFileName, not this name.
        val fileName = "${dateFmt.format(Date())}.jpg"
        // 画像をキャッシュディレクトリに保存する
        if (!saveImageToCache(bitmap, fileName)) {
            // Removes any partial file left behind by a failed write.
            File(activity.externalCacheDir, fileName).delete()
            return "file save failed!"
        }

        val imageFile = File(activity.externalCacheDir, fileName)
        if (!imageFile.exists()) {
            return "file not exist!"
        }
        DbgLog.d(TAG, "file size=" + imageFile.length())

        // Cognitoの認証情報を取得
        // Cognito and S3 are reached at the host setting's server when it is set.
        val credentialsProvider = CognitoCachingCredentialsProvider(
            activity.applicationContext, null,
            "YOUR_COGNITO_IDENTITY_POOL_ID", null, null,
            AppConfig.awsCognitoIdentityClient(), null)

        val s3 = AmazonS3Client(credentialsProvider)
        s3.setEndpoint(AppConfig.awsS3Endpoint)

        try {
            val putResult = s3.putObject(PutObjectRequest("example-user-image-bucket", awsFileName, imageFile)
                .withCannedAcl(CannedAccessControlList.PublicRead))
            // 正常にアップロードできれば返り値は空文字列
            DbgLog.e(TAG, "result=$putResult")
            // An empty string is the success value that uploadPicture tests for.
            return ""
        } catch (e: Exception) {
            // An exception without a message still yields a non-empty "exception", so every
            // failure returns a non-empty string.
            return e.message ?: "exception"
        } finally {
            // Runs on both success and failure, so the cached JPEG never outlives the call.
            imageFile.delete()
        }
    }

    suspend fun uploadPicture() : Boolean {
        val coordPostPhotoInfo = ConfigSettings.coordPostPhotoInfo
        val bitmap = coordPostPhotoInfo?.filteredBitmap
        val fileParam = coordPostPhotoInfo?.fileParam
        // Without the photo info, its bitmap or its file name nothing is uploaded.
        if (bitmap == null || fileParam == null) return false
        // 画像をS3にアップロード
        val result = withContext(Dispatchers.IO) {
            // Disk and network work happen off the caller's thread while uploadPicture suspends.
            uploadImageToS3(bitmap, fileParam)
        }
        DbgLog.d(TAG, "uploadPicture: result=$result")
        // Even after a successful upload the result is false when the member is not logged in.
        return result == "" && MemberInfoUtil.isMemberLogined()
    }

}
