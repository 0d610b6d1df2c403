/*
 * Lets the user drag the fragment's top container down to close it, but only when the web view is
 * scrolled to the very top. The web view's touch listener sends every event to a GestureDetector
 * and tracks down, up and cancel. A scroll-change listener records the web view's offset. onDown
 * and that listener arm the swipe at offset 0. onScroll then measures how far the finger has moved
 * since the first captured scroll event, moves the container, and past a threshold runs a close
 * animation. Lifting or cancelling resets the shared flags and snaps the container back.
 */
package jp.co.es.laxus.webview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView

import androidx.annotation.RequiresApi
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.os.bundleOf

import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils

@StabilityInferred(parameters = 0)
class OverWebFragment : WebBaseFragment() {

    /**
     * Replaced by a new set whenever the close animation starts; its isRunning state stops a
     * second close from starting and stops the snap-back while closing.
     */
    private var animatorSet = AnimatorSet()
    /**
     * True between ACTION_DOWN and ACTION_UP/CANCEL, so the scroll-change listener only arms the
     * swipe while a finger is on the screen.
     */
    private var isTouchDown: Boolean = false
    private var swipeStart: Boolean = false
    /**
     * Returned by the touch listener; while true the touch is consumed, so the web view does not
     * scroll under the drag.
     */
    private var suppressScrollEvent: Boolean = false
    /**
     * A copy of the first scroll event after the swipe is armed; null until then, and cleared
     * again on up or cancel.
     */
    private var startEvent: MotionEvent? = null
    /**
     * Last scrollY reported by the web view; 0 means it is at the top.
     */
    private var webViewScrollOffset: Int = 0
    private var gestureDetector: GestureDetector? = null

    private lateinit var gestureListener: GestureDetector.SimpleOnGestureListener

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(23)
    private fun prePareTouchDetection(webView: WebView) {
        gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(event: MotionEvent): Boolean {
                // Arms the swipe only if the page is already at the top when the finger goes down.
                if (0 == webViewScrollOffset) {
                    DbgLog.d(TAG, "onDown: swipeStart()")
                    swipeStart = true
                }
                return true
            }

            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                // Without a down event there is no start point to measure from.
                if (null == e1) {
                    return super.onScroll(e1, e2, distanceX, distanceY)
                }

                // Only the first scroll event after the swipe is armed is captured. The distance
                // below is measured from that event to the current finger position.
                if(swipeStart && startEvent == null){
                    // obtain makes a copy, because the system may reuse the event object it passed
                    // in.
                    startEvent = MotionEvent.obtain(e2)
                }

                startEvent?.also{ event ->
                    DbgLog.d(TAG, "onScroll isTouchDown:" + isTouchDown + " swipeStart:" + swipeStart + " event:" + (startEvent != null) + "dest:" + (e2.y - event.y))
                    val y = e2.y
                    // Positive when the finger is now below the captured start, that is, a
                    // downward drag.
                    val dest = (y - event.y)
                    // The threshold is 100 px, so small downward drags still let the web view
                    // handle the touch.
                    if (dest > GESTURE_START_THRESHOLD) {
                        suppressScrollEvent = true

                        // Example: web view height 1000 and dest 450 give scale 0.55, below 0.6,
                        // so the close runs; dest 300 gives 0.7 and only moves the container.
                        val scale = 1 - (dest / webView.height)
                        DbgLog.d(TAG, "onScroll distanceX:" + distanceX + " distanceY:" + distanceY)
                        DbgLog.d(TAG, "onScroll dest:" + dest + " scale:" + scale)

                        // GestureDetector reports distanceY as previous minus current y, so a
                        // negative value is a downward move; the container follows downward moves
                        // only.
                        if (distanceY < 0) {
                            topContainer.translationY -= distanceY
                        }
                        // The isRunning check keeps later scroll events from restarting the close
                        // while it is already animating.
                        if (scale < GESTURE_SCALE_THRESHOLD && !animatorSet.isRunning) {
                            // The container slides down by the web view's full height and fades to
                            // half alpha over the long duration.
                            val dropOverWeb = webView.height

                            val animClose: AnimatorSet = AnimatorSet()
                            animClose.playTogether(
                                ObjectAnimator.ofFloat(topContainer, "translationY", dropOverWeb.toFloat()).setDuration(
                                    GESTURE_ANIMATION_DURATION_LONG
                                ),
                                ObjectAnimator.ofFloat(topContainer, "alpha", 0.5f).setDuration(
                                    GESTURE_ANIMATION_DURATION_LONG
                                )
                            )
                            animClose.setTarget(topContainer)
                            animatorSet = AnimatorSet()
                            animatorSet.playSequentially(animClose)
                            animatorSet.setTarget(topContainer)
                            animatorSet.addListener(object : AnimatorListenerAdapter() {
                                override fun onAnimationEnd(animation: Animator) {
                                    // Runs only after the slide-out finishes, then sends the
                                    // gesture analytics event.
                                    SinglePgFmtUtils.dropOverWeb()
                                    KarteUtils.sendEvent(
                                        "v_click",
                                        mapOf("vname" to "drop_overweb_by_gesture")
                                    )
                                }
                            })
                            animatorSet.start()
                        }
                    } else {
                        // Below the threshold the touch goes back to the web view; the scale is
                        // reset, but any translation stays until release.
                        suppressScrollEvent = false
                        DbgLog.d(TAG, "dest:" + dest + " scale:" + 1)
                        val scale = 1f
                        topContainer.scaleX = scale
                        topContainer.scaleY = scale
                    }
                }
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
        gestureDetector = GestureDetector(context, gestureListener)

        // web view scroll offset (y value in px)
        webView.apply {
            this.setOnScrollChangeListener { _ ,_, scrollY, _, _ ->
                webViewScrollOffset = scrollY
                // Arms the swipe when a touch that is already down scrolls the page back to the
                // top, so that same drag can go on to close it.
                if (webViewScrollOffset == 0) {
                    if (isTouchDown) {
                        DbgLog.d(TAG, "onScroll: swipeStart()")
                        swipeStart = true
                    }
                }
            }
        }

        webView.setOnTouchListener { _, p1 ->
            gestureDetector?.onTouchEvent(p1)
            when (p1?.action) {
                MotionEvent.ACTION_UP -> {
                    isTouchDown = false
                    swipeStart = false
                    startEvent = null
                    suppressScrollEvent = false
                    // move the container back to its original position
                    if (topContainer.translationY > 0f && !animatorSet.isRunning) {
                        ObjectAnimator.ofFloat(topContainer, "translationY", 0f).setDuration(
                            GESTURE_ANIMATION_DURATION_SHORT
                        ).start()
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    isTouchDown = false
                    swipeStart = false
                    startEvent = null
                    suppressScrollEvent = false
                    // move the container back to its original position
                    if (topContainer.translationY > 0f && !animatorSet.isRunning) {
                        ObjectAnimator.ofFloat(topContainer, "translationY", 0f).setDuration(
                            GESTURE_ANIMATION_DURATION_SHORT
                        ).start()
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    isTouchDown = true
                }
            }
            // Consuming the event while dragging keeps the web view from receiving it.
            suppressScrollEvent
        }
    }

    companion object {
        /**
         * Stores the arguments under "url" and "product_info"; bundleOf accepts a null product but
         * throws for a value whose type a Bundle cannot hold.
         */
        fun newInstance(url: String, prodInfo: ProductInfo? = null): OverWebFragment {

            val fragment = OverWebFragment()
            val args = bundleOf(
                "url" to url,
                "product_info" to prodInfo
            )
            fragment.arguments = args
            return fragment
        }

        /**
         * The close scale, the start distance in pixels, and the animation durations in
         * milliseconds.
         */
        const val GESTURE_SCALE_THRESHOLD = 0.6
        const val GESTURE_START_THRESHOLD = 100
        const val GESTURE_ANIMATION_DURATION_LONG = 300L
        const val GESTURE_ANIMATION_DURATION_SHORT = 200L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so code that runs during it already sees this class's name.
        TAG = OverWebFragment::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The layout must contain R.id.webview_app; listeners are attached before
        // super.onViewCreated runs.
        prePareTouchDetection(view.findViewById(R.id.webview_app))
        super.onViewCreated(view, savedInstanceState)
    }
}
