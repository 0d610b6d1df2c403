/*
 * Shows a web flow in an LxWebFragment with native close, kit, bag-management and back controls.
 * onCreate attaches the fragment and wires the buttons. The first onResume loads the main page and
 * installs a page-start listener that shows or hides the bottom bar and the back arrow. Back
 * presses step through web history first and close the activity only when no history remains.
 */
package jp.co.es.laxus.webview

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.databinding.ActivityLaxusXwebViewBinding
import jp.co.es.laxus.home.ProgressInst
import jp.co.es.laxus.home.ProgressInterface
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.utils.DbgLog

@AndroidEntryPoint
class LaxusXWebViewActivity : Hilt_LaxusXWebViewActivity(), ProgressInterface {
    private lateinit var binding: ActivityLaxusXwebViewBinding
    private val TAG = LaxusXWebViewActivity::class.java.simpleName

    /**
     * Each URL is built from a path by AppConfig.getApiURL when the activity is constructed.
     */
    private val URL_MYPAGE = AppConfig.getApiURL("/plus/lend/mypage")

    /**
     * Makes sure the main URL load and the listener setup happen once, so coming back to the
     * activity does not reload the main page.
     */
    private var mFirstDone = false
    private var mLxFmt: LxWebFragment? = null

    private val mainUrl = AppConfig.getApiURL("/plus/lend/")
    private val mainUrlIndex = AppConfig.getApiURL("/plus/lend/index")
    private val kitUrl = AppConfig.getApiURL("/plus/lend/input")

    private var mProgress: ProgressInst? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLaxusXwebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mProgress = ProgressInst(this)

        mLxFmt = LxWebFragment()

        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.lx_web_fragment_container, mLxFmt!!)
        // The commit runs asynchronously, so the fragment may not be attached yet; loading waits
        // until onResume.
        transaction.commitAllowingStateLoss()

        binding.imageViewClose.setOnClickListener { finish() }
        binding.cardButtonKit.setOnClickListener { mLxFmt?.setUrl(kitUrl) }
        binding.buttonBagMange.setOnClickListener { mLxFmt?.setUrl(URL_MYPAGE) }
        // The on-screen arrow goes through onBackPressed, so it reaches the same dispatcher
        // callback as the system back key.
        binding.buttonLeftArrow.setOnClickListener { onBackPressed() }

        onBackPressedDispatcher.addCallback(this, true) {
            DbgLog.d(TAG, "handleOnBackPressed")
            if (mLxFmt != null && mLxFmt!!.canGoBack()) {
                DbgLog.e(TAG,"appweb goback")
                mLxFmt?.goBack()
            } else finish()
        }
    }

    override fun onDestroy() {
        mProgress?.dismiss(TAG)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (!mFirstDone) {
            mFirstDone = true

            mLxFmt?.setUrl(mainUrl)
            mLxFmt?.setWebBaseActionListner(object : WebBaseFragment.OnWebBaseActionListner {
                override fun onPageStart(url: String) {
                    // The bottom bar shows only for the two main-page URLs, matched by exact
                    // string equality, so any extra query string hides it.
                    if (mainUrl == url || mainUrlIndex == url) {
                        binding.linearLayoutLaxusxButtom.visibility = View.VISIBLE
                    } else {
                        binding.linearLayoutLaxusxButtom.visibility = View.GONE
                    }

                    if (mLxFmt?.canGoBack() == true) {
                        binding.buttonLeftArrow.visibility = View.VISIBLE
                    } else {
                        binding.buttonLeftArrow.visibility = View.GONE
                    }
                }
            })
        }
    }

    override fun getProgressInst(): ProgressInst {
        // Throws if called before onCreate has created mProgress.
        return mProgress!!
    }
}
