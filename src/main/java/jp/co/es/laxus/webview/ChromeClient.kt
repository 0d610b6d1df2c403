/*
 * Shows web video full screen. On show, the custom view goes into the activity's
 * video_control_view container, the status bar is hidden, and the container fades in. On hide, the
 * status bar returns and the container fades out; the view is removed once the fade ends.
 * videoView guards against a second view.
 */
package jp.co.es.laxus.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import jp.co.es.laxus.R
import jp.co.es.laxus.utils.ViewUtil

class ChromeClient(
    private val owner: WebBaseFragment,
) : WebChromeClient() {

    /**
     * Non-null from a successful show until the hide fade-out ends, so a show arriving during the
     * fade-out is refused.
     */
    private var videoView: View? = null
    private var videoControlView: FrameLayout? = null

    override fun onHideCustomView() {
        if (videoView == null) {
            return
        }
        videoControlView?.let {
            val animator =
                ObjectAnimator.ofFloat(it, "alpha", 1f, 0f).setDuration(500)
            animator.addListener(object : AnimatorListenerAdapter() {
                // Removing the view and clearing videoView here, after the fade, keeps the video
                // visible while it fades out.
                override fun onAnimationEnd(animation: Animator) {
                    it.visibility = View.INVISIBLE
                    it.removeView(this@ChromeClient.videoView)
                    this@ChromeClient.videoView = null
                }
            })
            ViewUtil.showStatusBar(owner.activity?.window, owner.baseView)
            animator.start()
        }
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (videoView != null) {
            // Tells WebView the new view is dismissed at once, since one is already on screen.
            callback?.onCustomViewHidden()
            return
        }

        // If the activity or container is missing, nothing is shown and videoView stays null, so a
        // later hide returns early.
        owner.activity?.findViewById<FrameLayout>(R.id.video_control_view)?.let {
            ViewUtil.hideStatusBar(owner.activity?.window, owner.baseView)
            it.setBackgroundResource(android.R.color.black)
            it.addView(view)
            it.visibility = View.VISIBLE
            videoView = view
            videoControlView = it

            ObjectAnimator.ofFloat(it, "alpha", 0f, 1f).setDuration(500).start()
        }
    }
}
