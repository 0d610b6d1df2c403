/*
 * Runs the last step of posting a coordinate: uploads the picture, registers the coordinate, then
 * optionally shares it to Facebook and finishes with a result code. The detail and tag text are
 * copied into the shared ConfigSettings.coordPostPhotoRequest, CoordUploadTask uploads the
 * picture, and the repository posts that request with the uploaded image URL. The share URL it
 * returns goes to shareFb, and every path ends in finishOk or finishCanceled. setupLayout runs
 * once after the first layout pass and creates the single CallbackManager that onActivityResult
 * feeds with both login and share results.
 */
package jp.co.es.laxus.coordinates

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewTreeObserver
import android.view.Window
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.share.Sharer
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import java.io.File
import java.io.FileOutputStream
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.ActivityCoordUploadImageBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.ConfigSettings
import jp.co.es.laxus.utils.DbgLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoordUploadImageActivity: AppCompatActivity() {

    private lateinit var binding: ActivityCoordUploadImageBinding
    /**
     * Stays null until setupLayout runs, so results passed to onActivityResult before then are
     * ignored and shareFb registers no share callback.
     */
    private var mFbCallbackManager: CallbackManager? = null
    private val TAG = CoordUploadImageActivity::class.java.simpleName
    private lateinit var mProgress: ProgressInst
    /**
     * Built on first use, which is the postCoordinate call in postProcess.
     */
    private val repository: CoordRepository by lazy {
        CoordRepositoryModule.getCoordRepository(application as Application)
    }

    /**
     * Held in a field so the listener can pass itself to removeOnGlobalLayoutListener.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    //あとで解除するよう
    //Viewにコンテンツが設定されたときに呼ばれる必要があるため
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        KarteUtils.view("coordinate/upload", "コーデ登録-アップロード")
        // Get rid of the title bar
        window.requestFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityCoordUploadImageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        mProgress = ProgressInst(this)

        // The listener removes itself after its first call, so setupLayout runs once. Otherwise
        // each layout pass would replace the CallbackManager and register another login callback.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            setupLayout()
            binding.topContainer.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        binding.topContainer.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        // Dismisses any progress still showing, including the one left open when uploadPicture
        // fails and finishCanceled is called.
        mProgress.dismiss(TAG)

        super.onDestroy()
    }

    private fun finishOk() {
        val intent = Intent()
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun finishCanceled() {
        val intent = Intent()
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Returns null when there is no current access token, otherwise that token's permission set.
     */
    private fun getFBPermissons(): Set<String?>? {
        if (AccessToken.getCurrentAccessToken() != null) {
            return AccessToken.getCurrentAccessToken()?.permissions
        }
        return null
    }

    /**
     * False both when there is no token and when the permission is not in the set.
     */
    private fun isContainFBPermisson(permission: String): Boolean {
        getFBPermissons()?.let {
            if (it.contains(permission)) {
                return true
            }
        }
        return false
    }

    private fun isFBLogin(): Boolean {
        return AccessToken.getCurrentAccessToken() != null
    }

    private fun loginFB() {
        DbgLog.e(TAG, "facebookLogin")
        // The login result comes back through onActivityResult to mFbCallbackManager and then to
        // the callback registered in setupLayout.
        val permissionNeeds = listOf("email", "public_profile")
        LoginManager.getInstance().logInWithReadPermissions(this, permissionNeeds)
    }

    private fun logoutFB() {
        DbgLog.e(TAG, "facebookLogout")
        LoginManager.getInstance().logOut()
    }

    private fun setupLayout() {
        // Callbackの生成
        mFbCallbackManager = CallbackManager.Factory.create()
        getFBPermissons()
        binding.customToolbar.toolbarTitle.text = getString(R.string.title_coord_upload_image)

        binding.customToolbar.layoutButtonLeftArrow.setOnClickListener {
            finish()
        }

        binding.layoutBtnUpload.setOnClickListener {
            uploadCoordinate()
        }

        // The switch starts in the state that matches whether an access token exists when the
        // layout is first set up.
        if (isFBLogin()) {
            binding.switchFb.setToggleOn()
        } else {
            binding.switchFb.setToggleOff()
        }
        // Turning the switch on starts the login flow. Turning it off logs out at once.
        binding.switchFb.setOnToggleChanged {
            if (it) {
                loginFB()
            } else {
                logoutFB()
            }
        }

        // Cancel and error turn the switch off and log out, so the switch never shows on without a
        // completed login.
        LoginManager.getInstance().registerCallback(mFbCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // ログイン成功時の処理
                DbgLog.d(TAG, "login success")
                binding.switchFb.setToggleOn()
            }

            override fun onCancel() {
                // ログインキャンセル時の処理
                DbgLog.d(TAG, "login cancel")
                binding.switchFb.setToggleOff()
                logoutFB()
            }

            override fun onError(exception: FacebookException) {
                // ログインエラー時の処理
                DbgLog.e(TAG, "login error error=$exception")
                binding.switchFb.setToggleOff()
                logoutFB()
            }
        })
    }

    /**
     * Writes the bitmap as JPEG at quality 50 into the external cache directory and returns false
     * if any exception is thrown.
     */
    private fun saveImageToCache(bmp: Bitmap, fileName: String ): Boolean {
        val fullImagePath = File(externalCacheDir,fileName)
        var stream: FileOutputStream? = null
        return try {
            stream = FileOutputStream(fullImagePath)
            bmp.compress(Bitmap.CompressFormat.JPEG, 50, stream)
            stream.close()
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Overwrites the shared request. The tag is always stored as a one-element list, even when the
     * field is empty, for example "" becomes [""].
     */
    private fun setTextData() {
        val editDetail = findViewById<EditText>(R.id.edit_detail)
        val editTag = findViewById<EditText>(R.id.edit_tag)

        val detail = editDetail.text.toString()
        val tag = editTag.text.toString()

        val cpr = ConfigSettings.coordPostPhotoRequest
        cpr.coordinateDetail = detail
        cpr.coordinateTagList = arrayListOf(tag)
    }

    // コーデをアップロード
    private fun uploadCoordinate() {
        // Progress is dismissed in the success branch before postProcess shows it again.
        mProgress.show(TAG)

        // Fbシェア用にするため
        // edit_detailの文字列を取得
        setTextData()

        // The file name is read before the upload starts and is later turned into the posted image
        // URL.
        val imageName = ConfigSettings.coordPostPhotoInfo?.fileParam

        // This scope is not bound to the activity lifecycle, so each branch checks isActivityValid
        // before touching views or finishing.
        val scope = CoroutineScope(Job() + Dispatchers.Main)
        scope.launch {
            when (
                CoordUploadTask(this@CoordUploadImageActivity).uploadPicture()
            ) {
                true -> {
                    if (ActivityStateUtil.isActivityValid(this@CoordUploadImageActivity)) {
                        mProgress.dismiss(TAG)
                        val imageUrl = AppConfig.getAwsPostImageUrl(imageName)
                        postProcess(imageUrl!!)
                    }
                }
                false -> {
                    if (ActivityStateUtil.isActivityValid(this@CoordUploadImageActivity)) {
                        finishCanceled()
                    }
                }
            }
        }
    }

    private fun postProcess(imgUrl: String) {
        DbgLog.e(TAG, "imgUrl=$imgUrl")

        mProgress.show(TAG)
        val cpr = ConfigSettings.coordPostPhotoRequest
        cpr.coordinateImgUrl = imgUrl
        //コルーチン対応
        //引数をリクエストデータです
        lifecycleScope.launch {
            val response = repository.postCoordinate(cpr
            )
            response.onSuccess { data ->
                var shareUrl = ""
                // If the response has no share_url, an empty string is passed on to shareFb.
                shareUrl = data["share_url"] ?: ""
                mProgress.dismiss(TAG)
                DbgLog.d(TAG, "laxus post success")
                shareFb(shareUrl)
            }.onFailure {
                mProgress.dismiss(TAG)
                DbgLog.e(TAG, "laxus post failure")
                finishCanceled()
            }
        }
    }

    private fun shareFb(shareUrl: String) {
        // The coordinate is already posted at this point, so skipping the share still ends with
        // RESULT_OK.
        if (!isFBLogin()) {
            finishOk()
            return
        }

        val cpr = ConfigSettings.coordPostPhotoRequest
        val shareDialog: ShareDialog = ShareDialog(this)
        if (!ShareDialog.canShow(ShareLinkContent::class.java)) {
            finishOk()
        } else {
            // Tag list ["summer"] gives "#summer". An empty list or [""] gives an empty hashtag.
            val tag = if (cpr.coordinateTagList.isNotEmpty() && cpr.coordinateTagList[0].isNotEmpty()) "#" + cpr.coordinateTagList[0] else ""
            val content = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(shareUrl))
                .setShareHashtag(
                    ShareHashtag.Builder()
                    .setHashtag(tag)
                    .build())
                .setQuote(cpr.coordinateDetail)
                .build()

            // Cancel, error and success all finish OK, because sharing is optional once the post
            // has succeeded.
            mFbCallbackManager?.let {
                shareDialog.registerCallback(it, object : FacebookCallback<Sharer.Result> {
                    override fun onCancel() {
                        DbgLog.d(TAG, "fb post cancel")
                        finishOk()
                    }

                    override fun onError(error: FacebookException) {
                        DbgLog.e(TAG, "fb post failure " + error.message)
                        finishOk()
                    }

                    override fun onSuccess(result: Sharer.Result) {
                        DbgLog.d(TAG, "fb post success")
                        finishOk()
                    }
                })
            }
            shareDialog.show(content)
        }
    }

    //
    //  ここでAndroid ActivityのOverrideメソッドを定義
    //

    // Facebookログインの場合に呼ばれる
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Passes every result to the shared CallbackManager, which routes it to the login callback
        // or the share callback.
        mFbCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }
}
