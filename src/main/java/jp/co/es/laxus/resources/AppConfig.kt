package jp.co.es.laxus.resources

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.core.content.pm.PackageInfoCompat
import com.amazonaws.auth.AnonymousAWSCredentials
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object AppConfig {
    const val APP_URL_BASE = "https://app8.shop.example"
    const val ALIBABA_SIMILAR_BAG_API_DOMAIN =
        "https://similar-bag-api.example"

    /**
     * The one setting that points the app at another server: a JVM system property holding a base
     * URL such as "http://127.0.0.1:8080". The API, web, status and similar-bag hosts are read
     * through [host]; unset, each keeps its given default.
     */
    const val HOST_PROPERTY = "app.host"

    /**
     * Returns the base URL set by [HOST_PROPERTY], or [default] when it is unset or empty. A
     * trailing slash of default is kept, so "https://status.example/" becomes "http://h:1/".
     */
    fun host(default: String): String {
        val override = System.getProperty(HOST_PROPERTY)?.trimEnd('/')
        if (override.isNullOrEmpty()) return default
        return if (default.endsWith("/")) "$override/" else override
    }

    /** The S3 endpoint of the coordinate picture uploads, read through [host]. */
    val awsS3Endpoint: String get() = host("https://s3.amazonaws.com")

    /** The Cognito Identity client of the coordinate picture uploads, at an endpoint read through [host]. */
    fun awsCognitoIdentityClient() = AmazonCognitoIdentityClient(AnonymousAWSCredentials()).apply {
        setRegion(Region.getRegion(Regions.AP_NORTHEAST_1))
        setEndpoint(host("https://cognito-identity.ap-northeast-1.amazonaws.com"))
    }

    // Web
    //------------------------------------
    private const val WEB_USER_AGENT =
        "Mozilla/5.0 (Linux; Android 5; XXXXX Build/52.0.C.1.119; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/68.0.3440.91 Mobile Safari/537.36 tote-app native"
    private const val LAXUS_APP_USER_AGENT_TAG = "tote-app-android"

    fun getWebViewUserAgent(context: Context): String {
        var baseUserAgent = "${WEB_USER_AGENT} Android:${Build.VERSION.RELEASE}"
        // Appends the app version name after the Android release, e.g. "... Android:7.1
        // tote-app:4.4.0".
        baseUserAgent = "$baseUserAgent tote-app:${getVersionName(context)}"
        return baseUserAgent
    }

    /**
     * サーバーへリクエストを送る際に用いるRestClient用のUserAgent
     */
    fun getApiClientUserAgent(context: Context): String {
        return "tote-android/${getVersionName(context)}/${getVersionCode(context)} " +
            "(${Build.MANUFACTURER}; ${Build.MODEL}; ${Build.PRODUCT}; ${Build.VERSION.SDK}:${Build.VERSION.RELEASE}/${Build.VERSION.SDK_INT}) " +
            LAXUS_APP_USER_AGENT_TAG
    }

    /**
     * Exif の Stamp のことを指す
     * 例: SO-03K tote-app:4.4.0 Android:7.1
     */
    fun getExifStamp(context: Context): String? =
            "${Build.MODEL} tote-app:${getVersionName(context)} Android:${Build.VERSION.RELEASE}"

    fun getApiURL(path: String? = ""): String {
        val path = path ?: ""
        return "${host(APP_URL_BASE)}${
            if (path.isNotEmpty() && !path.startsWith("/")) "/$path" else path
        }"
    }

    fun getReserveUrlFrom(id: String, from: String): String {
        val path = "/${"reserve/index"}/$id/$from"
        return getApiURL(path)
    }

    fun getReserveUrl(id: String): String {
        val path = "/${"reserve/index"}/$id/for_app"
        return getApiURL(path)
    }

    // AWS
    //------------------------------------
    const val AWS_IDENTITY_POOL_ID = "YOUR_IDENTITY_POOL_ID"
    const val AWS_IDENTITY_BUCKET_NAME = "app-user-image"

    fun getAwsPostImageUrl(filename: String?): String {
        return String.format("https://%s/%s/%s", "s3-ap-northeast-1.amazonaws.com", AWS_IDENTITY_BUCKET_NAME, filename)
    }

    // System environment
    //------------------------------------
    fun getSignature(context: Context): String {
        // Lookup failures return fixed marker strings instead of throwing, so callers always get a
        // string back.
        return try {
            val info: PackageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.GET_SIGNATURES
            )
            if (info.signatures.isNotEmpty()) {
                // Only the first signing certificate is hashed.
                val signature = info.signatures[0]
                val md = MessageDigest.getInstance("SHA-256")
                md.update(signature.toByteArray())
                // SHA-256 yields 32 bytes, or 44 Base64 characters. Base64.DEFAULT can insert line
                // breaks, which are stripped so the value stays on one line.
                Base64.encodeToString(md.digest(), Base64.DEFAULT)
                    .replace("\n", "")
                    .replace("\r", "")
            } else {
                "InvalidSignature"
            }
        } catch (e: PackageManager.NameNotFoundException) {
            "PackageNameNotFound"
        } catch (e: NoSuchAlgorithmException) {
            "NoSuchAlgorithm"
        }
    }

    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }

    /**
     * PackageInfoCompat returns the full long version code on every API level, including those
     * below API 28.
     */
    fun getVersionCode(context: Context): Long {
        return PackageInfoCompat.getLongVersionCode(
            context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        )
    }
}
