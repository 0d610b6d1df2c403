package jp.co.es.laxus.home

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.Async
import jp.co.es.laxus.favorites.AddInfoDialog
import jp.co.es.laxus.models.entity.AnimInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.recommend.AwsRecommendListResponse
import jp.co.es.laxus.recommend.similar.RecommendSimilarDialogFragment
import jp.co.es.laxus.search.SearchViewModel
import jp.co.es.laxus.utils.ActivityStateUtil
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.PixelUtils
import jp.co.es.laxus.views.EdgeBorderingAnimation
import jp.co.es.laxus.views.EdgeBorderingAnimationView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.random.Random

/**
 * Hilt-injected fragment that owns the animation overlay; other screens reach it through the
 * companion instance getter and call its start, cancel and visibility methods.
 */
@AndroidEntryPoint
class BagAnimationFragment : Hilt_BagAnimationFragment() {
    /**
     * Shared lookup and timing constants; durations are in milliseconds.
     */
    companion object {
        val TAG: String = BagAnimationFragment::class.java.simpleName

        const val TIME_AFTER_SCROLL_COMPLETE = 3000L

        /**
         * Fade lengths in milliseconds: FADEOUT_DURATION is how long endAnimation takes to fade
         * the overlay bag out, and FADEIN_DURATION is used both for the face fade-in and for
         * fading the original image out and back in.
         */
        private const val FADEOUT_DURATION = 500
        private const val FADEIN_DURATION = 500
        /**
         * Pause before endAnimation starts fading the overlay bag, so the original image's fade-in
         * gets a short head start.
         */
        private const val FADEOUT_DELAY = 100

        /**
         * One minute expressed in milliseconds, i.e. 60000.
         */
        val TIME_CHECK_INTERVAL = TimeUnit.MINUTES.toMillis(1)

        /** 解析中 */
        const val EVENT_RANDOM = 0
        /** 解析おわり */
        const val EVENT_WHOLE_BODY_AND_BACKGROUND = 1
        /** コーデあと */
        const val EVENT_FACE = 2
        /** 参考例 */
        const val EVENT_WRONG = 3

        /**
         * Finds the live fragment in MainActivity's fragment manager by its container id; yields
         * null when there is no MainActivity instance or the fragment there is not a
         * BagAnimationFragment, because of the safe cast.
         */
        val instance: BagAnimationFragment?
            get() {
                val activity = MainActivity.instance
                return activity?.supportFragmentManager
                    ?.findFragmentById(R.id.fragment_bag_animation) as? BagAnimationFragment
            }
    }

    /**
     * Created with no explicit looper, so it posts to the looper of the thread that constructs the
     * fragment; it delays endAnimation for EVENT_RANDOM and defers bubble layout in
     * showBubbleText.
     */
    private val mHandler = Handler()
    /**
     * Assigned in onCreateView; any method that touches it before then, such as
     * getStatusBarHeight, throws because it is lateinit.
     */
    internal lateinit var mBaseView: View
    /**
     * Overlay parent for face frames and bubbles, looked up in onViewCreated; while it is null
     * every start method returns false and cancelAnimation does nothing but disable the back
     * callback.
     */
    private var topContainer: FrameLayout? = null
    /**
     * Written by saveFavoriteAddBagImage and read by startFavoriteAddAnimation, which starts the
     * bag from this position only when the stored product id matches the product being added.
     */
    private var originalProductInfo: ProductInfo? = null
    /**
     * Overlay-relative bounds of the saved image: screen coordinates with the status bar height
     * taken off the top.
     */
    private var originalImageRect: Rect? = null
    /**
     * Kept in a field so the listener can remove itself after its first layout pass.
     */
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * True between onResume and onPause; startAnimation refuses to run while it is false.
     */
    private var mResumed: Boolean = false
    /**
     * Cached heights of the navigation bar and bottom toolbar; zero means not measured yet, and
     * isVisibleImage retries the lookup on each call until it gets a positive value.
     */
    private var mNavibarSize: Int = 0
    private var mToolbarHeight = 0

    /** MainPagerViewModel共通クラス */
    @Inject
    lateinit var mainPagerViewModelFactory: MainPagerViewModelFactory
    /**
     * Scoped to the activity, so this fragment reads the same page list that other fragments of
     * the activity share.
     */
    private val viewModel: MainPagerViewModel by activityViewModels {
        MainPagerViewModel.provideFactory(mainPagerViewModelFactory, 0)
    }

    /** BagAnimationViewModel共通クラス */
    private val animationViewModel: BagAnimationViewModel by viewModels()

    /** SearchViewModel共通クラス */
    private val searchViewModel: SearchViewModel by viewModels()

    /** 戻るボタン押下時にアニメーションを中断する */
    private var mBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(false) {
        // The callback starts disabled and is enabled only by doAnimation, so a back press during
        // a bag animation stops the animation and restores the images instead of navigating;
        // disabling it afterwards lets the next back press go through normally.
        override fun handleOnBackPressed() {
            cancelAnimation(true)
            isEnabled = false
        }
    }

    /**
     * Builds the exit for top-carousel EVENT_WRONG pattern 1: an inflated animator followed by a
     * motion that carries the bag past the side edge it is nearer to. Left-side bags move by minus
     * their x and width, so with posX 100 and width 200 the bag slides -300 px and ends just past
     * the left edge. Right-side bags move by displayWidth - posX, so on a 1080 px screen with posX
     * 700 they slide 380 px and their left edge reaches the right edge.
     */
    private fun createRandomPopOutAnimation(info: AnimInfo): AnimatorSet {
        // nextInt(6) yields 0 to 5, so the pattern number is evenly one of 1 to 6.
        val randomNumber = Random.nextInt(6) + 1
        val targetFrame = info.targetFrame
        val set = AnimatorSet()
        val distance: Float
        val faroutRotate: Float
        val middleRotate: Float
        val middleMoveDistance: Float
        // Rotation signs follow the exit side, so a bag leaving to the left spins
        // counter-clockwise and one leaving to the right spins clockwise.
        if (info.isLeft) {
            distance = -info.posX.toFloat() - info.width
            faroutRotate = -720f
            middleRotate = 450f
            middleMoveDistance = -180f
        } else {
            distance = (displayWidth - info.posX).toFloat()
            faroutRotate = 720f
            middleRotate = -450f
            middleMoveDistance = 180f
        }

        // Shared exit for patterns 1 and 2: two full turns together with the slide, both 2000 ms,
        // beginning 100 ms after the inflated animator ends.
        val moveAnima = AnimatorSet()
        moveAnima.setTarget(targetFrame)
        moveAnima.playTogether(
            ObjectAnimator.ofFloat(targetFrame, "rotation", 0f, faroutRotate)
                .setDuration(2000),
            ObjectAnimator.ofFloat(targetFrame, "translationX", 0f, distance)
                .setDuration(2000)
        )
        moveAnima.setStartDelay(100)

        // Each branch plays its inflated XML animator first and the exit second through
        // playSequentially; calling setTarget on a set passes the target on to its child
        // animators.
        when (randomNumber) {
            1 -> {
                // The cast needs the resource's root to be a set element; any other root type
                // throws ClassCastException here.
                val animation = AnimatorInflater.loadAnimator(
                    context, R.animator.bag_anim_pattern_01
                ) as AnimatorSet
                animation.setTarget(targetFrame)
                animation.setStartDelay(0)
                set.setTarget(targetFrame)
                set.playSequentially(animation, moveAnima)
            }
            2 -> {
                val animation = AnimatorInflater.loadAnimator(
                    context, R.animator.bag_anim_pattern_02
                ) as AnimatorSet
                animation.setTarget(targetFrame)
                animation.setStartDelay(0)
                set.setTarget(targetFrame)
                set.playSequentially(animation, moveAnima)
            }
            // Pattern 3 turns the bag by 450 degrees over 2000 ms; after 1500 ms it also slides
            // out and fades to 0.1 alpha in 500 ms, so the slide, the fade and the turn all end
            // together at 2000 ms.
            3 -> {
                val animation = AnimatorInflater.loadAnimator(
                    context, R.animator.bag_anim_pattern_01
                ) as AnimatorSet
                animation.setTarget(targetFrame)
                animation.setStartDelay(0)
                val rotateAnima = ObjectAnimator.ofFloat(targetFrame, "rotation", 0f, middleRotate)
                    .setDuration(2000)
                rotateAnima.setInterpolator(LinearInterpolator())

                val faroutAnima = AnimatorSet()
                faroutAnima.playTogether(
                    ObjectAnimator.ofFloat(targetFrame, "translationX", 0f, distance)
                        .setDuration(500),
                    ObjectAnimator.ofFloat(targetFrame, "alpha", 1f, 0.1f)
                        .setDuration(500)
                )
                faroutAnima.setTarget(targetFrame)
                faroutAnima.setStartDelay(1500)

                val rotateSet = AnimatorSet()
                rotateSet.playTogether(rotateAnima, faroutAnima)
                rotateSet.setTarget(targetFrame)
                rotateSet.setInterpolator(AccelerateInterpolator())
                rotateSet.setStartDelay(100)

                set.setTarget(targetFrame)
                set.playSequentially(animation, rotateSet)
            }
            // Pattern 4 lifts the bag by half its height, tilts it 180 degrees, flips it edge-on
            // with rotationX 90 and slides it out, all in parallel over 1500 ms; a 300 px tall bag
            // rises 150 px.
            4 -> {
                val animation = AnimatorInflater.loadAnimator(
                    context, R.animator.bag_anim_pattern_04
                ) as AnimatorSet
                animation.setTarget(targetFrame)
                animation.setStartDelay(0)

                val rotateAnima = AnimatorSet()
                // Given a single value, the animator starts from whatever translationX the view
                // has when it starts, which is 0 here because the bag has not moved yet.
                val moveAnima =
                    ObjectAnimator.ofFloat(targetFrame, "translationX", distance)
                        .setDuration(1500)
                moveAnima.setStartDelay(0)
                moveAnima.setTarget(targetFrame)
                moveAnima.setInterpolator(AccelerateInterpolator())

                val spinAnimaX =
                    ObjectAnimator.ofFloat(targetFrame, "rotationX", 0f, 90f)
                        .setDuration(1500)
                spinAnimaX.setStartDelay(0)
                spinAnimaX.setTarget(targetFrame)
                spinAnimaX.setInterpolator(AccelerateInterpolator())

                val halfHeight = info.height.toFloat() / 2
                rotateAnima.playTogether(
                    ObjectAnimator.ofFloat(targetFrame, "translationY", 0f, -halfHeight)
                        .setDuration(1500),
                    ObjectAnimator.ofFloat(targetFrame, "rotation", 0f, middleMoveDistance)
                        .setDuration(1500), spinAnimaX, moveAnima
                )
                rotateAnima.setTarget(targetFrame)
                rotateAnima.setInterpolator(AccelerateInterpolator())

                set.setTarget(targetFrame)
                set.playSequentially(animation, rotateAnima)
            }
            // Pattern 5 loads the jump resource twice so it appears as two separate steps,
            // followed by pattern_05, whose children are all forced to 1000 ms by the set's
            // setDuration.
            5 -> {
                val animation1 = AnimatorInflater.loadAnimator(
                    context,
                    R.animator.bag_anim_jump
                ) as AnimatorSet
                val animation2 = AnimatorInflater.loadAnimator(
                    context,
                    R.animator.bag_anim_jump
                ) as AnimatorSet

                val animation3 = AnimatorInflater.loadAnimator(
                    context, R.animator.bag_anim_pattern_05
                ) as AnimatorSet
                animation1.setTarget(targetFrame)
                animation1.setStartDelay(0)
                animation2.setTarget(targetFrame)
                animation2.setStartDelay(0)
                animation3.setTarget(targetFrame)
                animation3.setDuration((1000).toLong())

                set.setTarget(targetFrame)
                set.playSequentially(
                    animation1, animation2, animation3
                )
            }
            // Pattern 6 plays pattern_06, then accelerates the bag off its side in 1200 ms.
            6 -> {
                val animation = AnimatorInflater.loadAnimator(
                    context,
                    R.animator.bag_anim_pattern_06
                ) as AnimatorSet
                animation.setTarget(targetFrame)
                animation.setStartDelay(0)
                val animation2 =
                    ObjectAnimator.ofFloat(targetFrame, "translationX", 0f, distance)
                        .setDuration(1200)
                animation2.setTarget(targetFrame)
                animation2.setStartDelay(0)
                animation2.setInterpolator(AccelerateInterpolator())
                set.setTarget(targetFrame)
                set.playSequentially(animation, animation2)
            }
            else -> {}
        }

        // Returned unstarted and without listeners; doAnimation adds the listener and starts it
        // through the shared tag path.
        return set
    }

    /**
     * ディスプレイの幅を取得
     *
     * @return ディスプレイの幅
     */
    private val displayWidth: Int
        get() = PixelUtils.getScreenSize(activity).width

    /**
     * カバンアニメーション開始
     *
     * EVENT_RANDOM = 0 解析中
     * EVENT_WHOLE_BODY_AND_BACKGROUND = 1 解析おわり
     * EVENT_FACE = 2 コーデあと
     * EVENT_WRONG = 3 参考例
     *
     * @param event   イベント
     * @param [bag] AnimInfo
     * @param pattern パターン
     * @param showShotBubble showShotBubble
     */
    /* package */
    fun doAnimation(
        event: Int,
        bag: AnimInfo,
        pattern: Int,
        showShotBubble: Boolean
    ) {
        // A finishing or missing activity stops the animation before the back callback is touched.
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }

        // Enabled here and disabled again by endAnimation and cancelAnimation, so it is active
        // only while a bag animates.
        mBackPressedCallback.isEnabled = true

        val mainBag = bag.targetFrame
        val isTopSide = bag.fromTop
        val isLeftSide = bag.isLeft
        val screenWidth = this.displayWidth
        // Starts as an empty set; branches that do not replace it either fill it in place (bottom
        // EVENT_WRONG) or leave it empty (top EVENT_RANDOM, or a top EVENT_WRONG pattern other
        // than 1 or 2), and an empty set ends as soon as it starts.
        var set = AnimatorSet()

        // One jump shared by the top EVENT_FACE, top EVENT_WRONG pattern 2 and bottom
        // EVENT_WHOLE_BODY_AND_BACKGROUND branches; its RepeatAnimationListener holds the
        // animator, this fragment and the bag.
        val popOutAnimation = AnimatorInflater.loadAnimator(context, R.animator.bag_anim_jump)
                as AnimatorSet
        popOutAnimation.setTarget(mainBag)
        popOutAnimation.setStartDelay(200)
        popOutAnimation.addListener(RepeatAnimationListener(popOutAnimation, this, bag))
        // Top-carousel bags and bottom bags use different sequences; an event a side does not
        // handle returns before anything is tagged or started.
        if (isTopSide) {
            when (event) {
                EVENT_RANDOM -> {
                    // Here the end does not come from an animator: endAnimation is simply posted
                    // for 3000 ms later while the face and bubble stay in place.
                    mHandler.postDelayed({ endAnimation(bag) }, 3000L)
                    showBubbleText(R.string.bag_animation_speech_top_00, null, bag, false)
                }
                EVENT_WHOLE_BODY_AND_BACKGROUND -> {
                    // The swing animation replaces the empty set and ends the bag through
                    // endAnimation once it finishes.
                    set = AnimatorInflater.loadAnimator(
                        context, R.animator.bag_anim_swing) as AnimatorSet
                    set.setTarget(mainBag)
                    set.startDelay = 0
                    set.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            endAnimation(bag)
                        }
                    })
                    showBubbleText(R.string.bag_animation_speech_top_01, null, bag, false)
                }
                EVENT_FACE -> {
                    showBubbleText(R.string.bag_animation_speech_top_02, null, bag, false)
                    set = popOutAnimation
                }
                EVENT_WRONG -> {
                    // startAllAnimations passes 1 or 2 here. Pattern 1 uses the random exit with
                    // GoneOutAnimationListener, and pattern 2 uses the jump with a random line of
                    // speech.
                    when (pattern) {
                        1 -> {
                            set = createRandomPopOutAnimation(bag)
                            set.addListener(GoneOutAnimationListener(bag, this))
                        }
                        2 -> {
                            // A random delay of 0 to 199 ms keeps several bags started together
                            // from jumping in step.
                            popOutAnimation.setStartDelay(Random.nextLong(200))
                            // Skipped while the fragment has no context, since reading resources
                            // then would throw.
                            context?.let {
                                val text = resources.getStringArray(R.array.bag_animation_top_03_02)
                                showBubbleText(0, text.random(), bag, showShotBubble)
                            }

                            set = popOutAnimation
                        }
                    }
                }
                else -> return
            }
        } else {
            // Bottom bags handle only three events; EVENT_RANDOM and unknown values fall to the
            // return below.
            when (event) {
                EVENT_WHOLE_BODY_AND_BACKGROUND -> {
                    showBubbleText(R.string.bag_animation_speech_fav_01, null, bag, false)
                    set = popOutAnimation
                }
                EVENT_FACE -> {
                    // Offset that puts the bag's center on the nearer side edge: with posX 60 and
                    // width 300 on the left it is -60-150 = -210, and with a 1080 px screen, posX
                    // 700 and width 300 on the right it is 1080-700-150 = 230.
                    val startOffset = if (isLeftSide) -bag.posX - bag.width / 2
                    else screenWidth - bag.posX - bag.width / 2

                    val popOutAnimation = AnimatorInflater.loadAnimator(
                        activity, R.animator.bag_anim_jump) as AnimatorSet
                    val popOutAnimation2 = AnimatorSet()
                    val popOutAnimation3 = AnimatorSet()
                    val popOutAnimationLastSet = AnimatorSet()

                    // The bag hops three times, each covering a third of startOffset in 550 ms
                    // while the jump plays. The later hops divide as integers, so with startOffset
                    // 230 the stops are 76.67, 152 and 228.
                    popOutAnimation2.playTogether(
                        popOutAnimation, ObjectAnimator.ofFloat(
                            mainBag, "translationX", 0f, startOffset.toFloat() / 3)
                            .setDuration(550)
                    )

                    popOutAnimation3.playTogether(
                        popOutAnimation,
                        ObjectAnimator.ofFloat(
                            mainBag,
                            "translationX",
                            startOffset.toFloat() / 3,
                            (2 * (startOffset / 3)).toFloat()
                        )
                            .setDuration(550)
                    )

                    popOutAnimationLastSet.playTogether(
                        popOutAnimation,
                        ObjectAnimator.ofFloat(
                            mainBag,
                            "translationX", (2 * (startOffset / 3)).toFloat(),
                            (3 * (startOffset / 3)).toFloat()
                        ).setDuration(550)
                    )
                    // The speech bubble appears only once the third hop has reached the edge.
                    popOutAnimationLastSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            showBubbleText(R.string.bag_animation_speech_fav_02, null, bag, false)
                        }
                    })

                    // 画面外へ
                    val rightMoveOutAnimator = ObjectAnimator.ofFloat(
                        mainBag, "translationX",
                        startOffset.toFloat()
                    )
                        .setDuration(3000)

                    // 元の位置に戻す
                    val faroutAnimation2 = ObjectAnimator.ofFloat(
                        mainBag,
                        "translationX",
                        startOffset.toFloat(),
                        0F
                    ).setDuration(500)
                    // The bubble is removed as soon as the bag starts sliding back, so it never
                    // trails the moving bag.
                    faroutAnimation2.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            hideBubbleText(bag)
                        }
                    })

                    // アニメーションセットする
                    val playAnimations = AnimatorSet()
                    playAnimations.playSequentially(
                        popOutAnimation2,
                        popOutAnimation3,
                        popOutAnimationLastSet,
                        rightMoveOutAnimator,
                        faroutAnimation2
                    )
                    playAnimations.setTarget(mainBag)
                    // The whole five-step sequence ends through endAnimation; a cancel removes
                    // this listener first, so it does not fire then.
                    playAnimations.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            endAnimation(bag)
                        }
                    })
                    set = playAnimations
                }
                // Offsets for the bottom EVENT_WRONG exit and return. On the left with posX 60 and
                // width 300, far is -360 (fully off screen) and middle is -210 (half the bag
                // showing). On a 1080 px screen with posX 700 and width 300, far is 380 and middle
                // is 230. Both sides make one full turn, in opposite directions.
                EVENT_WRONG -> {
                    val middleOffset: Int
                    val middleRotate: Int
                    val rightOutRotate: Int
                    val farRightOutRotate: Int
                    val farRightOutOffset: Int
                    if (isLeftSide) {
                        farRightOutOffset = -bag.posX - bag.width
                        middleOffset = -bag.posX - bag.width + bag.width / 2
                        middleRotate = 45
                        rightOutRotate = 360
                        farRightOutRotate = 0
                    } else {
                        farRightOutOffset = screenWidth - bag.posX
                        middleOffset = screenWidth - bag.posX - bag.width / 2
                        middleRotate = -45
                        rightOutRotate = 0
                        farRightOutRotate = 360
                    }

                    // 回転しながら画面外へ
                    val firstTimeAnimatorSet = AnimatorSet()
                    // One full turn together with a decelerating slide off screen, both 1000 ms.
                    val timeAnimation = ObjectAnimator.ofFloat(
                        mainBag,
                        "rotation",
                        rightOutRotate.toFloat(),
                        farRightOutRotate.toFloat()
                    ).setDuration(1000)
                    val offsetAnimation = ObjectAnimator.ofFloat(
                        mainBag, "translationX",
                        0f,
                        farRightOutOffset.toFloat()
                    ).setDuration(1000)
                    offsetAnimation.interpolator = DecelerateInterpolator()
                    firstTimeAnimatorSet.playTogether(timeAnimation, offsetAnimation)

                    // カバンを画面端まで戻し、セリフを表示する
                    val animationOnBagComeback = AnimatorSet()
                    // Brings the bag back so half of it peeks in, tilted 45 degrees toward the
                    // screen.
                    animationOnBagComeback.playTogether(
                        ObjectAnimator.ofFloat(
                            mainBag,
                            "translationX",
                            farRightOutOffset.toFloat(),
                            middleOffset.toFloat()
                        ).setDuration(1000),
                        ObjectAnimator.ofFloat(
                            mainBag,
                            "rotation",
                            0f,
                            middleRotate.toFloat()
                        ).setDuration(1000)
                    )
                    // Inside playSequentially this delay is added after the previous step, so the
                    // bag stays off screen for 2 seconds before it returns.
                    animationOnBagComeback.setStartDelay(2000)
                    animationOnBagComeback.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            showBubbleText(R.string.bag_animation_speech_fav_03, null, bag, false)
                        }
                    })

                    // 待機
                    val idleAnimation = ObjectAnimator.ofFloat(
                        mainBag, "translationX",
                        middleOffset.toFloat()
                    )
                        .setDuration(3000)

                    // ぶれずに画面外へ
                    val animatorSetOnBagGoneOut = AnimatorSet()
                    // Leaves in 500 ms while the tilt returns to 0 from wherever it is, and hides
                    // the bubble as it starts.
                    animatorSetOnBagGoneOut.playTogether(
                        ObjectAnimator.ofFloat(
                            mainBag, "translationX", middleOffset.toFloat(),
                            farRightOutOffset.toFloat()
                        ).setDuration(500),
                        ObjectAnimator.ofFloat(mainBag, "rotation", 0f)
                            .setDuration(500)
                    )
                    animatorSetOnBagGoneOut.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            hideBubbleText(bag)
                        }
                    })

                    // Fills the initially empty set in place, so the listener and the tags below
                    // refer to this sequence.
                    set.playSequentially(
                        firstTimeAnimatorSet,
                        animationOnBagComeback,
                        idleAnimation,
                        animatorSetOnBagGoneOut
                    )
                    set.addListener(GoneOutAnimationListener2(bag, this))
                }
                else -> return
            }
        }

        // アニメーション開始
        mainBag.setTag(R.id.TAG_ANIM_INFO, bag)
        // Both tags have to be on the frame before start, because cancelAnimation finds running
        // bags only through these tags on topContainer's children.
        mainBag.setTag(R.id.TAG_ANIMATOR_SET, set)
        set.start()
    }

    /**
     * お気に入り追加アニメーション実行
     *
     * @param transpImg アニメーション対象のビュー
     * @param productInfo 商品情報
     */
    /* package */
    fun doFavoriteAddAnimation(transpImg: View, productInfo: ProductInfo) {
        // アニメーション対象サイズ取得
        val targetWidth = transpImg.width
        val targetHeight = transpImg.height

        // The path is measured against the full screen size, and the toolbar's favorite button
        // rect sets the end point.
        val screenSize = PixelUtils.getScreenSize(activity)
        val height = screenSize.height
        val width = screenSize.width
        // With no MainActivity or toolbar, the end point falls back to a zero-width rect at the
        // top center of the screen.
        val favoriteButtonRect = MainActivity.instance?.toolbar?.getFavoriteButton() ?: Rect(
            width / 2, 0,
            width / 2, 0
        )
        // Waypoints: from the current translation to the center raised by the button height, then
        // half the image width right of center, then halfway down to the screen bottom. With a
        // 1080x1920 screen, a 400x400 image and a 100 px button, x2=340, y2=660, x3=740 and
        // y3=1290.
        val x1 = transpImg.translationX
        val y1 = transpImg.translationY
        val x2 = width / 2.0f - targetWidth / 2.0f
        val y2 = height / 2.0f - targetHeight / 2.0f - (favoriteButtonRect.bottom - favoriteButtonRect.top)
        val x3 = width / 2.0f + targetWidth / 2.0f
        val y3 = y2 + (height.toFloat() - y2) / 2

        // Both views are made visible before the start, since the first phase fades the image in
        // from alpha 0.
        mBaseView.setVisibility(View.VISIBLE)
        transpImg.setVisibility(View.VISIBLE)

        // アニメーションセット
        val animation1 = AnimatorSet()
        // Phase one in 500 ms: the image grows from half size, fades in and moves to the raised
        // center.
        animation1.playTogether(
            ObjectAnimator.ofFloat(transpImg, "scaleX", 0.5f, 1.0f),
            ObjectAnimator.ofFloat(transpImg, "scaleY", 0.5f, 1.0f),
            ObjectAnimator.ofFloat(transpImg, "alpha", 0.0f, 1.0f),
            ObjectAnimator.ofFloat(transpImg, "translationX", x1, x2),
            ObjectAnimator.ofFloat(transpImg, "translationY", y1, y2)
        )
        animation1.setDuration(500)
        animation1.setTarget(transpImg)

        // Phase two after a 400 ms pause: 200 ms drifting right while the vertical move
        // accelerates downward, so the image dips before flying up.
        val animation2 = AnimatorSet()
        val translationXAnim =
            ObjectAnimator.ofFloat(transpImg, "translationX", x2, x3)
                .also { it.interpolator = DecelerateInterpolator() }
        val translationYAnim =
            ObjectAnimator.ofFloat(transpImg, "translationY", y2, y3)
                .also { it.interpolator = AccelerateInterpolator() }
        animation2.playTogether(translationXAnim, translationYAnim)
        animation2.setDuration(200)
        animation2.setStartDelay(400)
        animation2.setTarget(transpImg)

        val animation3 = AnimatorSet()
        // Phase three in 200 ms: centers the image horizontally on the button, puts its bottom on
        // the button's bottom, and shrinks it to a quarter.
        val favoriteButtonXAnim =
            ObjectAnimator.ofFloat(
                transpImg,
                "translationX",
                x3,
                favoriteButtonRect.left + (favoriteButtonRect.right - favoriteButtonRect.left) / 2 - targetWidth / 2.0f
            )
                .also { it.interpolator = AccelerateInterpolator() }
        val favoriteButtonYAnim = ObjectAnimator.ofFloat(
            transpImg,
            "translationY",
            y3,
            favoriteButtonRect.bottom - targetHeight.toFloat()
        ).also { it.interpolator = DecelerateInterpolator() }
        animation3.playTogether(
            favoriteButtonXAnim,
            favoriteButtonYAnim,
            ObjectAnimator.ofFloat(transpImg, "scaleX", 1.0f, 0.25f),
            ObjectAnimator.ofFloat(transpImg, "scaleY", 1.0f, 0.25f)
        )
        animation3.setDuration(200)
        animation3.setTarget(transpImg)

        // 類似商品を検索する
        val scope = CoroutineScope(Dispatchers.Default)
        // Started before the animation so the search runs while the image flies; when
        // isShowAwsRecommend is false the deferred simply holds false.
        val deferredSimilarProductsResult = scope.async {
            if (isShowAwsRecommend(productInfo)) {
                searchSimilarProducts(productInfo)
            } else {
                false
            }
        }

        // アニメーション開始
        val animatorSet = AnimatorSet()
        // Total running time is 500 + 400 + 200 + 200 = 1300 ms.
        animatorSet.playSequentially(animation1, animation2, animation3)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The overlay and the image are hidden before the result is handled, and
                // showFavoriteAddResult gets the still-pending deferred on the same Default scope.
                mBaseView.setVisibility(View.INVISIBLE)
                transpImg.visibility = View.INVISIBLE

                scope.launch {
                    showFavoriteAddResult(deferredSimilarProductsResult, this@BagAnimationFragment, productInfo)
                }
            }
        })
        animatorSet.start()
    }

    /**
     * 画面上のカバンアニメーション終了.
     *
     * @param bag     バッグ.
     */
    /* package */
    fun endAnimation(bag: AnimInfo) {
        // A finishing activity leaves the overlay as it is, because the view calls below would run
        // against a dead window.
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }

        mBackPressedCallback.isEnabled = false

        // Removing the bubble first means no speech is left behind while the bag fades.
        hideBubbleText(bag)

        // A bag that stayed on screen gets its original image back: alpha is set to 0 first
        // because the single-value animator fades from the current alpha up to 1 over 500 ms.
        if (!bag.isGoneOut) {
            bag.originalImage.setAlpha(0f)
            bag.originalImage.setVisibility(View.VISIBLE)
            ObjectAnimator.ofFloat(bag.originalImage, "alpha", 1.0f)
                .setDuration(FADEIN_DURATION.toLong()).start()
        }

        // The overlay bag fades out over 500 ms after a 100 ms delay, and EndAnimationListener
        // receives the bag when the fade ends.
        val faroutAnimation =
            ObjectAnimator.ofFloat(
                bag.targetFrame,
                "alpha",
                0f
            )
                .setDuration(FADEOUT_DURATION.toLong())
        faroutAnimation.startDelay = FADEOUT_DELAY.toLong()
        faroutAnimation.addListener(EndAnimationListener(bag))
        faroutAnimation.start()
    }

    /**
     * pageListから商品情報を検索
     *
     * @param productId 商品ID
     * @return 商品情報
     */
    private fun findProductInfoFromPageList(productId: String): ProductInfo? {
        // Returns the first product with a matching id across all pages in page order, or null
        // when the page list is missing or no product matches.
        val pageList = viewModel.allPages?.pageList ?: return null
        for (pageInfo in pageList) {
            for (pi in pageInfo.productList) {
                if (pi.productId == productId) {
                    return pi
                }
            }
        }
        return null
    }

    /**
     * ステータスバーの高さを取得
     *
     * @return ステータスバーの高さ
     */
    private fun getStatusBarHeight(): Int {
        // The top of the visible window frame is taken as the status bar height and subtracted
        // from screen coordinates to get overlay coordinates; this needs mBaseView to be attached.
        val rect = Rect()
        mBaseView.getWindowVisibleDisplayFrame(rect)
        return rect.top
    }

    /**
     * カバンアニメーションの吹き出しを隠す
     *
     * @param info カバン情報
     */
    private fun hideBubbleText(info: AnimInfo) {
        // The bubble must be a TextView or the cast throws; removing a view that is not a child of
        // topContainer changes nothing.
        val bubbleFrame = info.bubbleFrame as TextView
        topContainer?.removeView(bubbleFrame)
    }

    /**
     * AWSレコメンドを表示するかを返す.
     *
     * @param [productInfo] 商品情報
     * @return true:AWSレコメンドを表示する false:AWSレコメンドを表示しない
     */
    /* package */
    fun isShowAwsRecommend(productInfo: ProductInfo): Boolean =
        productInfo.isRented && !MemberInfoUtil.isMemberIdOdd()

    /**
     * 指定したターゲットのビュー全体が基準のビュー内で表示されているかチェック.
     *
     * @param baseRect 基準ビュー位置情報
     * @param targetRect ターゲットビュー位置情報
     * @param topMargin 上側の余白
     * @param bottomMargin 下側の余白
     * @return ターゲットが基準の範囲内で表示されている場合に true、それ以外は false を返します。
     */
    private fun isVisibleRect(baseRect: Rect, targetRect: Rect, topMargin: Int, bottomMargin: Int): Boolean {
        // Only vertical bounds count. With a base of 0 to 1920, a top margin of 100 and a bottom
        // margin of 75, the target passes when its top is at least 100 and its bottom at most
        // 1845; negative margins widen the allowed band.
        return (targetRect.top >= baseRect.top + topMargin &&
                targetRect.bottom <= baseRect.bottom - bottomMargin)
    }

    /**
     * AWSレコメンドリクエスト
     *
     * @param [productInfo] 商品情報
     */
    private fun requestAwsRecommend(productInfo: ProductInfo) {
        // The fetch and the consumer start on a fresh Default scope; the pending deferred is
        // handed to showAwsRecommendResult.
        DbgLog.d(TAG, "requestAwsRecommend")
        val scope = CoroutineScope(Dispatchers.Default)
        val deferredRecommendListResult = scope.async {
            refreshAwsRecommendList(productInfo)
        }
        scope.launch {
            showAwsRecommendResult(deferredRecommendListResult, this@BagAnimationFragment, productInfo)
        }
    }

    /**
     * レコメンド類似商品リクエスト
     *
     * @param [productInfo] 商品情報
     */
    /* package */
    fun requestRecommendSimilarProducts(productInfo: ProductInfo) {
        // Same shape as the AWS request: a background search whose pending result goes to
        // showSimilarProductsResult.
        DbgLog.d(TAG, "requestRecommendSimilarProducts")
        val scope = CoroutineScope(Dispatchers.Default)
        val deferredSimilarProducts = scope.async {
            searchSimilarProducts(productInfo)
        }
        scope.launch {
            showSimilarProductsResult(deferredSimilarProducts, this@BagAnimationFragment, productInfo)
        }
    }

    /**
     * AWSレコメンド商品リストリフレッシュ
     *
     * @param [productInfo] 商品情報
     * @return true:リフレッシュ成功 false:リフレッシュ失敗
     */
    private suspend fun refreshAwsRecommendList(productInfo: ProductInfo): Boolean {
        // The Boolean from the view model is passed through unchanged.
        return animationViewModel.refreshAwsRecommendList(productInfo)
    }

    /**
     * 類似商品
     *
     * @param [productInfo] 商品情報
     * @return true:リフレッシュ成功 false:リフレッシュ失敗
     */
    private suspend fun searchSimilarProducts(productInfo: ProductInfo): Boolean {
        // The search result is also stored in searchViewModel.similarProducts, which
        // showRecommendSimilarDialog reads later.
        return searchViewModel.searchSimilarProducts(productInfo)
    }

    /**
     * カバンのパーツを付け替える
     *
     * @param [baseView] カバンのビュー
     * @param [id] パーツの画像リソースID
     */
    private fun replaceFacePartsInner(baseView: View?, id: Int) {
        // A null base view or a layout without image_face leaves the face unchanged.
        if (baseView == null) {
            return
        }
        val imgView = baseView.findViewById<ImageView>(R.id.image_face)
        imgView?.setImageResource(id)
    }

    /**
     * 背景透過カバンのレイアウトセットアップ
     *
     * @param baseView ベースとなるビュー
     */
    private fun setupLayout(baseView: View) {
    }

    /**
     * お気に入り追加ダイアログ表示
     */
    /* package */
    fun showAddInfoDialog() {
        DbgLog.d(TAG, "showAddInfoDialog")
        // Falls back to an empty message when the fragment is detached from its activity.
        AddInfoDialog.show(context, activity?.resources?.getString(R.string.fragment_main_favorite_add_3) ?: "")
    }

    /**
     * AWSレコメンドダイアログ表示
     *
     * @param [productInfo] 商品情報
     */
    /* package */
    suspend fun showAwsRecommendDialog(productInfo: ProductInfo) {
        // first() suspends until the flow has a value, and then reads only that one value.
        DbgLog.d(TAG, "showAwsRecommendDialog")
        val awsRecommendListResponse = animationViewModel.awsRecommendList.first()

        // On success a missing payload turns into an empty response, so the recommend dialog still
        // opens with its default list; any other Async value logs an error and shows the plain
        // add-info dialog.
        if (awsRecommendListResponse is Async.Success) {
            val list = (awsRecommendListResponse.data.getOrNull()
                ?: AwsRecommendListResponse()).recommendList
            withContext(Dispatchers.Main) {
                AwsRecommendDialogAction(list, productInfo).show()
            }
            return
        }

        DbgLog.e(TAG, "showAwsRecommendDialog awsRecommendListResponse error")
        withContext(Dispatchers.Main) {
            AddInfoDialogAction(this@BagAnimationFragment).show()
        }
    }

    /**
     * カバンアニメーションのセリフの吹き出しを表示する
     *
     * @param resId     セリフの文字列のリソースID
     * @param msg       セリフの文字列
     * @param info      カバン情報
     * @param showShotBubble showShotBubble
     */
    private fun showBubbleText(
        resId: Int,
        msg: String?,
        info: AnimInfo,
        showShotBubble: Boolean
    ) {
        // Three guards keep a late call from showing a bubble: a finishing activity, a cancelled
        // bag, or a detached fragment.
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return
        }

        // アニメーションキャンセル時はセリフを表示しない
        if (info.isCancelled) {
            return
        }

        if (context == null) {
            return
        }

        val bubbleFrame = info.bubbleFrame as TextView

        // A positive resId wins; with resId 0 the message string is used instead, and a null or
        // empty message shows nothing.
        if (resId > 0) {
            bubbleFrame.text = resources.getString(resId)
        } else {
            if (msg.isNullOrEmpty()) {
                return
            }
            bubbleFrame.text = msg
        }

        // Text is set right away, but margins, background and attachment run in a later handler
        // message.
        mHandler.post {
            val params = bubbleFrame.layoutParams as ViewGroup.MarginLayoutParams
            if (showShotBubble) {
                // A shot bubble lines up with the bag's left edge and points from there.
                params.leftMargin = info.targetFrame.x.toInt()
            } else {
                // Side bubbles overlap the bag by 44dp. At density 3 with x 60 and width 300, a
                // left bag's bubble starts at 60 + 300 - 132 = 228 px and keeps 24 px from the
                // right edge.
                if (info.isLeft) {
                    params.leftMargin =
                        (info.targetFrame.x + info.width - PixelUtils.convertDp2Px(44f, requireContext())).toInt()
                    params.rightMargin = PixelUtils.convertDp2Px(8f, requireContext()).toInt()
                } else {
                    params.leftMargin = PixelUtils.convertDp2Px(8f, requireContext()).toInt()
                    params.rightMargin =
                        (displayWidth - info.targetFrame.x - PixelUtils.convertDp2Px(44f, requireContext())).toInt()
                }
            }
            // The bubble sits 15dp above the bag's top: posY 500 at density 3 gives 455.
            params.topMargin =
                (info.posY - PixelUtils.convertDp2Px(15f, requireContext())).toInt()

            (bubbleFrame.layoutParams as FrameLayout.LayoutParams).gravity =
                if (showShotBubble || info.isLeft) Gravity.LEFT else Gravity.RIGHT
            if (showShotBubble) {
                if (info.isLeft) {
                    bubbleFrame.setBackgroundResource(R.drawable.balloon_top)
                } else {
                    bubbleFrame.setBackgroundResource(R.drawable.balloon_reverse)
                }
            } else {
                if (info.isLeft) {
                    bubbleFrame.setBackgroundResource(R.drawable.balloon_left)
                } else {
                    bubbleFrame.setBackgroundResource(R.drawable.balloon_right)
                }
            }
            // Adding at index 0 draws the bubble beneath later children; the bubble must have been
            // removed by hideBubbleText first, since addView throws for a view that already has a
            // parent.
            topContainer?.addView(bubbleFrame, 0)
        }
    }

    /**
     * 類似商品ダイアログ表示
     *
     * @param [productInfo] 商品情報
     */
    /* package */
    suspend fun showRecommendSimilarDialog(productInfo: ProductInfo) {
        DbgLog.d(TAG, "showRecommendSimilarDialog")
        // Reads the current value without suspending, so it shows whatever the most recent search
        // stored.
        val similarProducts = searchViewModel.similarProducts.value

        // A non-empty list opens the similar-bags dialog in MainActivity's fragment manager;
        // requireActivity throws when detached, and the cast throws for any other activity.
        if (similarProducts.isNotEmpty()) {
            val dialog = RecommendSimilarDialogFragment.newInstance(similarProducts, productInfo)
            (requireActivity() as MainActivity).let {
                dialog.show(it.supportFragmentManager, "dialog_similar_bags")
            }
            return
        }

        withContext(Dispatchers.Main) {
            showAddInfoDialog()
        }
    }

    /**
     * アニメーション中断
     *
     * @param isHardReset 強制リセットするか。タッチイベント時はfalseでOKだが、アニメーションから複数アニメを呼び出す際はtrue指定
     */
    fun cancelAnimation(isHardReset: Boolean = true) {
        // Only FrameLayout children are checked, and only those tagged by doAnimation, so bubble
        // TextViews and untagged frames are skipped.
        if (topContainer != null) {
            val childCount = topContainer!!.childCount
            for (j in 0 until childCount) {
                val v = topContainer!!.getChildAt(j)
                if (v is FrameLayout) {
                    val faceFrame = v
                    val animeSet = faceFrame.getTag(R.id.TAG_ANIMATOR_SET) as AnimatorSet?
                    if (animeSet != null) {
                        // isRunning is read before cancel, because after cancel it is always
                        // false.
                        val isRunning = animeSet.isRunning
                        // Listeners are removed first because cancel still fires onAnimationEnd,
                        // which would otherwise run endAnimation or an exit listener on a cleared
                        // bag.
                        animeSet.removeAllListeners()
                        animeSet.cancel()
                        val animInfo = faceFrame.getTag(R.id.TAG_ANIM_INFO) as AnimInfo?

                        animInfo?.targetFrame?.visibility = View.INVISIBLE
                        animInfo?.targetFrame?.alpha = 1.0f
                        animInfo?.bubbleFrame?.visibility = View.INVISIBLE
                        animInfo?.bubbleFrame?.alpha = 1.0f
                        if (isHardReset || isRunning) {
                            // アニメーション開始直後で画像フェードアウト中にキャンセルすると
                            // オリジナル画像が非表示のままになるのでstop時にはここでも設定
                            animInfo?.originalImage?.visibility = View.VISIBLE
                            animInfo?.originalImage?.alpha = 1.0f
                        }
                        // Marks the bag as cancelled so showBubbleText ignores any bubble request
                        // that arrives afterwards.
                        animInfo?.isCancelled = true
                    }
                }
            }

            // A hard reset removes every overlay view; a soft reset from a touch leaves the hidden
            // views attached.
            if (isHardReset) {
                topContainer!!.removeAllViews()
            }
        }

        mBackPressedCallback.isEnabled = false
    }

    /**
     * 画像表示されているかどうか
     *
     * @param baseView 基準のビュー
     * @param imgView  画像のView
     * @param fromTop  画像が上半分にあるならtrue/下半分にあるならfalse
     * @return 画像がリスト上で見えていればtrue/見えていなければ(あるいは位置が不明)ならfalse
     */
    fun isVisibleImage(baseView: View?, imgView: View?, fromTop: Boolean): Boolean {
        // Either view being null means the position is unknown, and the result is false.
        if (baseView != null && imgView != null) {
            val baseRect = Rect()
            baseView.getGlobalVisibleRect(baseRect)
            val imgRect = Rect()
            imgView.getGlobalVisibleRect(imgRect)
            // 基準ビューの端で切れている場合は画像の高さで位置を補正する
            if (imgRect.top == baseRect.top) {
                // getGlobalVisibleRect clips to what is visible, so the full height is put back.
                // With a clipped top and a bottom of 300 for a 400 px image, the top becomes -100
                // and the image fails the top check.
                imgRect.top = imgRect.bottom - imgView.height
            }
            if (imgRect.bottom == baseRect.bottom) {
                imgRect.bottom = imgRect.top + imgView.height
            }
            // Read from the activity's views on demand; if the view is missing or not laid out yet
            // the value stays 0 and is tried again on the next call.
            if (mNavibarSize <= 0) {
                val navibarView = activity?.findViewById<View>(R.id.layout_navibar)
                navibarView?.let {
                    mNavibarSize = navibarView.height
                }
            }
            if (mToolbarHeight <= 0) {
                val toolbarView = activity?.findViewById<LinearLayout>(R.id.layout_bottom_navigation)
                toolbarView?.let {
                    mToolbarHeight = toolbarView.height
                }
            }
            // 上下の判定用の余白を算出する
            var topNaviSize = -imgView.height / 4
            // Top images must clear the navigation bar but may tuck a quarter of their height
            // under it; bottom images may overshoot the top by a quarter. With height 400 and
            // navibar 150, the margin is 50 for top and -100 for bottom.
            if (fromTop) {
                topNaviSize = mNavibarSize - imgView.height / 4
            }
            // Top images must end half a toolbar height above the base bottom, while bottom images
            // may extend half a toolbar below it; with toolbar 200 the check uses 100 or -100.
            var bottomNaviSize = -mToolbarHeight
            if (fromTop) {
                bottomNaviSize = mToolbarHeight
            }
            if (isVisibleRect(baseRect, imgRect, topNaviSize, bottomNaviSize / 2)) {
                return true
            }
        }
        return false
    }

    // ******************************
    // - Override Lifecycle
    // ******************************
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with attachToRoot false; the fragment manager attaches the returned view
        // itself.
        mBaseView = inflater.inflate(R.layout.fragment_animation_base, container, false)
        // One-shot listener: it runs setupLayout on the first global layout and then removes
        // itself.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            setupLayout(mBaseView)
            mBaseView.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
        }

        mBaseView.viewTreeObserver?.addOnGlobalLayoutListener(globalLayoutListener)
        return mBaseView
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        // Cleared before cancelling so no new animation can start while paused; the default hard
        // reset empties the overlay.
        mResumed = false
        cancelAnimation()
        super.onPause()
    }

    override fun onResume() {
        mResumed = true
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be set before any start method runs, since they all refuse to run while it is null.
        topContainer = view.findViewById<FrameLayout>(R.id.top_container)
        // A touch does a soft cancel and returns false, so the touch is not consumed and still
        // reaches other views.
        mBaseView.setOnTouchListener { _, _ ->
            cancelAnimation(false)
            false
        }

        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, mBackPressedCallback)
    }

    fun saveFavoriteAddBagImage(info: ProductInfo, originalImage: ImageView?) {
        // The product is stored even without an image; in that case the previously saved rect is
        // kept.
        originalProductInfo = info
        val array = IntArray(2)
        originalImage?.let {
            originalImage.getLocationOnScreen(array) // y座標はステータスバーを含む
            // Converts the screen y to overlay coordinates, the same way startAnimation does.
            array[1] = array[1] - getStatusBarHeight()
            originalImageRect = Rect(
                array[0], array[1],
                array[0] + originalImage.width,
                array[1] + originalImage.height
            )
        }
    }

    /**
     * 表示中のビューの表示状態を設定
     *
     * @param visibility 表示状態
     */
    fun setVisibility(visibility: Int) {
        // Showing the overlay always resets alpha to 1, so it is fully opaque whatever alpha it
        // had; hiding leaves alpha as it is.
        if (visibility == View.VISIBLE) {
            mBaseView.alpha = 1.0f
        }
        mBaseView.visibility = visibility
    }

    /**
     * カバンアニメーション開始
     *
     * EVENT_RANDOM = 0 解析中
     * EVENT_WHOLE_BODY_AND_BACKGROUND = 1 解析おわり
     * EVENT_FACE = 2 コーデあと
     * EVENT_WRONG = 3 参考例
     *
     * @param event    イベント
     * @param productInfoArray 情報のリスト
     * @param imgViewArray  画像のリスト
     * @param fromTop  トップカルーセルならtrue
     */
    fun startAllAnimations(
        event: Int,
        productInfoArray: ArrayList<ProductInfo>,
        imgViewArray: ArrayList<ImageView>,
        fromTop: Boolean
    ): Boolean {
        // One hard cancel clears the overlay up front; every bag below is then started with
        // isAllCanceled true so they do not cancel each other.
        cancelAnimation(true)
        var result = false
        // Picks 1 to size bags; an empty product list makes nextInt(0) throw
        // IllegalArgumentException. With 5 products and a draw of 2, three bags animate.
        val bagCount = Random.nextInt(productInfoArray.size) + 1
        // Shuffling all indices and taking the first bagCount picks distinct bags in random order;
        // imgViewArray must line up with productInfoArray index for index.
        val orderList = (0 until productInfoArray.size).toMutableList()
        Collections.shuffle(orderList)
        val randomOrder = orderList.subList(0, bagCount)
        // One pattern, 1 or 2, is shared by all bags in the batch, and pattern 2 also turns on the
        // shot-style bubble.
        val pattern = Random.nextInt(2) + 1
        for (randomIndex in randomOrder) {
            val productInfo = productInfoArray[randomIndex]
            val view = imgViewArray[randomIndex]
            if (startAnimation(
                    event, productInfo, view, fromTop,
                    pattern, pattern == 2, true
                )
            ) {
                // True as soon as any bag started, even if others were refused.
                result = true
            }
        }
        return result
    }

    /**
     * カバンアニメーション開始
     *
     * EVENT_RANDOM = 0 解析中
     * EVENT_WHOLE_BODY_AND_BACKGROUND = 1 解析おわり
     * EVENT_FACE = 2 コーデあと
     * EVENT_WRONG = 3 参考例
     *
     * @param event   イベント
     * @param productInfo ProductInfo
     * @param originalImage ImageView
     * @param fromTop true:上部のカルーセル false:商品下のコーデ
     * @param pattern パターン
     * @param showShotBubble showShotBubble
     * @return アニメーションが発動した場合はtrue/しなかった場合はfalse
     */
    fun startAnimation(
        event: Int, productInfo: ProductInfo, originalImage: ImageView,
        fromTop: Boolean, pattern: Int = 0, showShotBubble: Boolean = false, isAllCanceled: Boolean = false
    ): Boolean {
        DbgLog.d(
            TAG,
            "startAnimation event=$event info:$productInfo fromTop=$fromTop pattern=$pattern transpImg:${productInfo.transpImg}"
        )
        // A single call clears earlier bags; batch calls skip this because startAllAnimations has
        // already cleared them.
        if (!isAllCanceled) {
            cancelAnimation(true)
        }

        // The checks run in order: valid activity, overlay present, animation setting on, fragment
        // resumed. Any failure returns false before views are created.
        if (!ActivityStateUtil.isActivityValid(activity)) {
            return false
        }

        if (topContainer == null) {
            return false
        }

        if (!animationViewModel.getBagAnimationSetting()) {
            return false
        }

        if (!mResumed) {
            return false
        }

        val transpImg = productInfo.transpImg
        // Without a transparent image URL there is nothing to show, so the bag is not animated.
        if (transpImg.isNullOrEmpty()) {
            DbgLog.e(TAG, "transpImg is null")
            return false
        }

        val array = IntArray(2)

        originalImage.getLocationOnScreen(array) // y座標はステータスバーを含む
        // Turns the screen y into an overlay y so the frame lands on top of the original image.
        array[1] = array[1] - getStatusBarHeight()

        // Inflated with topContainer as parent only so the right layout params are created; the
        // frame is attached below.
        val faceFrame = LayoutInflater.from(activity)
            .inflate(R.layout.view_animation_bag_face, topContainer, false)

        val bubbleFrame = LayoutInflater.from(activity)
            .inflate(R.layout.view_animation_bubble_text_view, topContainer, false)

        // The side is decided by the image's left edge: on a 1080 px screen, x 500 counts as left
        // and x 540 as right.
        val leftOfCenter = array[0] < displayWidth / 2
        val animInfo = AnimInfo(
            array[0], array[1],
            originalImage.width, originalImage.height,
            originalImage, faceFrame, bubbleFrame, leftOfCenter, fromTop,
            productInfo
        )

        // The frame takes the original image's exact size so the bag covers it.
        val params = faceFrame.layoutParams
        params.height = originalImage.height
        params.width = originalImage.width
        // The frame is reset to no offset, no rotation and alpha 0, so the fade-in starts from an
        // invisible, unmoved state.
        faceFrame.translationX = 0f
        faceFrame.translationY = 0f
        faceFrame.rotation = 0f
        faceFrame.alpha = 0f
        faceFrame.visibility = View.VISIBLE

        // The cast relies on the frame's layout params being margin params, which the FrameLayout
        // parent gives it; the margins place it at the image's position.
        val marginLayoutParams = faceFrame.layoutParams as ViewGroup.MarginLayoutParams
        marginLayoutParams.leftMargin = animInfo.posX
        marginLayoutParams.topMargin = animInfo.posY
        topContainer?.addView(faceFrame, 0)

        // The face depends on origin and event: top bags get faces 01 to 03, a random one of 11 to
        // 15 for EVENT_WRONG, or 01 for other events; bottom bags get 03, 04, 05, or 03 for other
        // events including EVENT_RANDOM.
        if (fromTop && event == EVENT_RANDOM) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_01)
        } else if (fromTop && event == EVENT_WHOLE_BODY_AND_BACKGROUND) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_02)
        } else if (fromTop && event == EVENT_FACE) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_03)
        } else if (fromTop && event == EVENT_WRONG) {
            // カルーセルでランダム
            replaceFacePartsInner(
                faceFrame,
                listOf(
                    R.drawable.bag_face_11,
                    R.drawable.bag_face_12,
                    R.drawable.bag_face_13,
                    R.drawable.bag_face_14,
                    R.drawable.bag_face_15
                ).random(Random)
            )
        } else if (fromTop) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_01)
        } else if (!fromTop && event == EVENT_WHOLE_BODY_AND_BACKGROUND) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_03)
        } else if (!fromTop && event == EVENT_FACE) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_04)
        } else if (!fromTop && event == EVENT_WRONG) {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_05)
        } else {
            replaceFacePartsInner(faceFrame, R.drawable.bag_face_03)
        }

        // 顔フェードイン
        ObjectAnimator.ofFloat(faceFrame, "alpha", 1f)
            .setDuration(FADEIN_DURATION.toLong()).start()

        // 非表示
        val fadeOutAnimation =
            ObjectAnimator.ofFloat(
                originalImage,
                "alpha",
                0f
            )
                .setDuration(FADEIN_DURATION.toLong())
        // fadeOutAnimation is not started here. It is handed to AnimatedBitmapTarget with the
        // image load.
        fadeOutAnimation.addListener(
            DoAnimationOnEndListener(originalImage, this, event, animInfo, pattern, showShotBubble)
        )

        // Stops before loading if the fragment lost its activity during setup.
        activity ?: return false

        // カバンを表示
        val bagView = faceFrame.findViewById<ImageView>(R.id.image_bag)
        // Glide ties the load to the activity's lifecycle, and RESOURCE caching keeps the decoded,
        // fitted bitmap on disk.
        Glide.with(requireActivity())
            .asBitmap()
            .load(transpImg)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .fitCenter()
            .into(AnimatedBitmapTarget(bagView, fadeOutAnimation, this))
        // True means the image load began; the animation itself starts later and may still be
        // cancelled.
        return true
    }

    /**
     * お気に入り追加アニメーション開始
     *
     * @param productInfo ProductInfo
     * @return アニメーションが発動した場合はtrue/しなかった場合はfalse
     */
    fun startFavoriteAddAnimation(productInfo: ProductInfo) : Boolean {
        DbgLog.d(TAG, "startFavoriteAddAnimation productInfo:$productInfo")
        // This check runs in a different order from startAnimation: the animation setting comes
        // before the activity check, and there is no resumed check.
        cancelAnimation(true)

        if (!animationViewModel.getBagAnimationSetting()) {
            return false
        }

        if (!ActivityStateUtil.isActivityValid(activity)) {
            return false
        }

        if (topContainer == null) {
            return false
        }

        // The border effect is added to the window's decor view so it draws above the whole
        // screen.
        val window = activity?.window
        val viewGroup = window?.decorView as? ViewGroup
        viewGroup?.let {
            // エッジボーダリングアニメ追加
            val edgeBorderingAnimationView = EdgeBorderingAnimationView(requireContext())
            val edgeBorderingAnimation = EdgeBorderingAnimation(edgeBorderingAnimationView)
            edgeBorderingAnimation.duration = 1400L
            // CycleInterpolator(0.5f) gives sin(pi*t), so the border rises to full at 700 ms and
            // falls back to 0 at 1400 ms.
            edgeBorderingAnimation.interpolator = CycleInterpolator(0.5f)
            edgeBorderingAnimation.setAnimationListener(
                FavoriteAddAnimationListener(edgeBorderingAnimationView, it)
            )

            it.addView(edgeBorderingAnimationView)
            edgeBorderingAnimationView.startAnimation(edgeBorderingAnimation)
        }

        // カバンを表示
        val randomBagView = LayoutInflater.from(activity)
            .inflate(R.layout.view_animation_bag_face, topContainer, false)
        // The bag starts invisible and the face frame is removed from layout, so only the bag
        // image is shown once the target makes it visible.
        randomBagView.visibility = View.INVISIBLE
        val faceFrame = randomBagView.findViewById<ViewGroup>(R.id.face_frame)
        faceFrame.visibility = View.GONE

        // A product with no main image is looked up again in the page list to find a fuller
        // record.
        val tmpProductInfo = if (productInfo.mainImg.isNullOrEmpty()) {
            // メインイメージが無い場合
            findProductInfoFromPageList(productInfo.productId)
        } else {
            productInfo
        }

        // The transparent image is preferred, then the given product's main image; with neither,
        // the method returns false.
        var transpImgUrl: String? = tmpProductInfo?.transpImg
        if (transpImgUrl.isNullOrEmpty()) {
            transpImgUrl = productInfo.mainImg
        }

        if (transpImgUrl.isNullOrEmpty()) {
            return false
        }

        val screenSize = PixelUtils.getScreenSize(activity)
        val targetProductInfo = originalProductInfo
        val targetRect = originalImageRect
        val params = randomBagView.layoutParams
        // With a saved rect, the view takes the saved image's size; without one it keeps the size
        // from its layout.
        targetRect?.let {
            params.height = targetRect.bottom - targetRect.top
            params.width = targetRect.right - targetRect.left
        }
        // The saved position is used only when the stored product matches and a rect exists.
        // Otherwise the bag starts at the bottom center: with a 1080x1920 screen and the default
        // 200 px size, translationY is 1720 and translationX is 440.
        if (targetProductInfo == null || targetProductInfo.productId != productInfo.productId || targetRect == null) {
            // 元画像の位置が使えない場合は画面下中央から表示
                val targetHeight =
                    if (targetRect != null) targetRect.bottom - targetRect.top else 200
                val targetWidth = if (targetRect != null) targetRect.right - targetRect.left else 200
            randomBagView.translationY = screenSize.height - targetHeight.toFloat()
            randomBagView.translationX = (screenSize.width / 2 - targetWidth / 2).toFloat()
        } else {
            // 元画像の位置から表示
            targetRect.let {
                randomBagView.translationY = it.top.toFloat()
                randomBagView.translationX = it.left.toFloat()
            }
        }
        // Added beneath existing overlay children; FavoriteAddImageTarget receives this view
        // together with the product and URL.
        topContainer?.addView(randomBagView, 0)

        val bagView = randomBagView.findViewById<ImageView>(R.id.image_bag)
        // AUTOMATIC lets Glide pick a disk cache strategy based on where the image comes from.
        Glide.with(requireActivity()).asBitmap()
            .load(transpImgUrl)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .fitCenter()
            .into(
                FavoriteAddImageTarget(bagView, randomBagView, this, productInfo, transpImgUrl)
            )
        // True means the load was queued, not that the image has appeared yet.
        return true
    }
}
