/*
 * Uploads a picture to S3, then posts its public URL with the member id to a page in the WebView.
 * On the IO dispatcher the file path comes from a temporary JPEG copy of the intent's data URI
 * when requestType is 1, or from its "uri" extra otherwise. The file is put under imageKey with a
 * public-read ACL, and the block yields "" on success or the exception message. Only an empty
 * result leads to the WebView post; otherwise the error is logged. Progress is dismissed in both
 * cases.
 */
package jp.co.es.laxus.webview

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.activity.ComponentActivity
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.CannedAccessControlList
import com.amazonaws.services.s3.model.PutObjectRequest
import java.io.File
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.TempUtil
import jp.co.es.laxus.utils.UriFormUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun selectPictureCoordResult(
    activity: ComponentActivity,
    imageKey: String?,
    postStr: String?,
    urlStr: String?,
    requestType: Int,
    data: Intent?,
    webView: WebView
) {
    val progressInst =
        (activity as ProgressInterface).progressInst
    progressInst.show(AppWebFragmentSub.TAG)
    val error = withContext(Dispatchers.IO) {
        val filePath = if (requestType == 1) {
            TempUtil.makeTempJpg(activity, data?.data)
        } else {
            val extras = data?.extras
            val uri = Uri.parse(extras?.getString("uri"))
            UriFormUtils.getPathFromUri(activity, uri)
        }

        // Cognito and S3 are reached at the host setting's server when it is set.
        val provider = CognitoCachingCredentialsProvider(
            activity.applicationContext, null,
            "YOUR_COGNITO_IDENTITY_POOL_ID", null, null,
            AppConfig.awsCognitoIdentityClient(), null
        )

        val s3 = AmazonS3Client(provider)
        // The endpoint from AppConfig replaces the client's default before any request.
        s3.setEndpoint(AppConfig.awsS3Endpoint)
        val putObjectRequest: PutObjectRequest

        val imageFile = File(filePath)
        // Existence only gates the size log; a missing file still reaches putObject, whose failure
        // becomes the error.
        if (imageFile.exists()) {
            DbgLog.d(AppWebFragmentSub.TAG, "filesize=${imageFile.length()}")
        }
        var errMsg: String?
        try {
            putObjectRequest =
                PutObjectRequest("app-example-user-image", imageKey, imageFile)
            putObjectRequest.withCannedAcl(CannedAccessControlList.PublicRead)
            val result = s3.putObject(putObjectRequest)
            DbgLog.d(AppWebFragmentSub.TAG, "result=$result")
            errMsg = ""
        } catch (e: Exception) {
            // A null exception message yields null, which also fails the empty check below.
            errMsg = e.message
        }
        errMsg
    }

    if (error == "") {
        val member = MemberInfoUtil.getMemberInfo()
        // Example: postStr "a=1" gives image_url=<url>&member_id=<id>&a=1; a null postStr is
        // formatted as "null".
        val post = String.format("image_url=%s&member_id=%s&%s",
                    AppConfig.getAwsPostImageUrl(imageKey), member.memberId, postStr)
        DbgLog.e(AppWebFragmentSub.TAG, "post $post")
        // With a null urlStr nothing is posted, though the upload already happened.
        urlStr?.let {
            webView.postUrl(it, post.toByteArray(Charsets.UTF_8))
        }
    } else {
        DbgLog.e(AppWebFragmentSub.TAG, "error=$error")
    }
    progressInst.dismiss(AppWebFragmentSub.TAG)
}
