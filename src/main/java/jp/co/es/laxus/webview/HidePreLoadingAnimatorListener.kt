/*
 * Once a pre-loading overlay's animation ends, sets the view to GONE and removes it from the
 * fragment's current WebView.
 */
package jp.co.es.laxus.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HidePreLoadingAnimatorListener(
    private val view: View,
    private val fragment: WebBaseFragment
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.visibility = View.GONE
        // Skipped when currentWebView is null.
        fragment.currentWebView?.removeView(view)
    }
}
