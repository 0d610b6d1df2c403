/*
 * Runs a paged onboarding flow: it builds page data from four parallel string-array resources,
 * shows one intro fragment per entry and, unless the host activity's actionMode is 2004, adds a
 * channel-selection page at the end. Each page change redraws the dot indicator, updates the
 * shared next button's label and sends page-view analytics. The shared button, or an intro page's
 * own button, moves the pager forward, and on the last page the host activity finishes with
 * RESULT_OK. onViewCreated must set mParent and mIntroPageList before initPager runs, because the
 * adapter, the indicators and pageCount all read them.
 */
package jp.co.es.laxus.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.AnalyticsUtils
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.FragmentOnboardingPageBinding
import jp.co.es.laxus.models.entity.IntroPageInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.SoftKeyUtils
import jp.co.es.laxus.utils.ViewUtil

class OnboardingPageFragment : Fragment() {
    private val TAG = OnboardingPageFragment::class.java.simpleName

    private lateinit var binding: FragmentOnboardingPageBinding

    private var isCheckPushInited = false
    private var indicators: ArrayList<ImageView>? = null

    /** チュートリアルページ情報  */
    private var mIntroPageList: List<IntroPageInfo>? = null

    private var mParent: OnboardingPageActivity? = null

    /**
     * Stays -1 until initPager sets it to the number of intro pages plus the optional channel
     * page; the adapter's count, the indicator loop and the end check in onClickNextButton all
     * read it.
     */
    private var pageCount = -1

    /**
     * ドット表示部
     */
    private var indicatorLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, and so its fields, across activity re-creation such as
        // rotation.
        retainInstance = true

        DbgLog.e(TAG, "start size=" + requireFragmentManager().backStackEntryCount)
        SoftKeyUtils.setSoftInputAdjustResize(activity, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.binding = FragmentOnboardingPageBinding.inflate(inflater, container, false)
        this.indicatorLayout = binding.indicatorLayout
        ViewUtil.hideStatusBar(activity?.window, this.binding.root)
        return this.binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)




        // The hard cast throws ClassCastException if this fragment is hosted by any other activity
        // type.
        mParent = activity as OnboardingPageActivity

        // タイトル
        val mIntroTitle = resources.getStringArray(R.array.onboarding_title_array)

        // テキスト
        val mIntroText = resources.getStringArray(R.array.onboarding_text_array)

        // ボタン名
        val mIntroButton = resources.getStringArray(R.array.onboarding_button_array)

        // 画像
        val mIntroImage = resources.getStringArray(R.array.onboarding_image_array)

        // The title array's indices drive the loop, so the text, image and button arrays must each
        // be at least as long or indexing throws.
        mIntroPageList = mIntroTitle.indices.map { index ->
            IntroPageInfo(
                mIntroTitle[index],
                mIntroText[index],
                mIntroImage[index],
                mIntroButton[index]
            )
        }


        initPager()
    }

    /**
     * ページャーを初期化する
     */

    private fun initPager() {
        pageCount = mIntroPageList!!.size
        // For example, 3 intro pages with actionMode 2004 give pageCount 3; any other mode gives
        // 4, and the fourth page is the channel list.
        if (mParent?.actionMode != 2004) {
            // アクションモードが2004以外なら、最後にチャンネル選択ページを追加する
            pageCount++
        }

        val pagerAdapter: FragmentPagerAdapter = object : FragmentPagerAdapter(
            childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int {
                return pageCount
            }

            override fun getItem(position: Int): Fragment {
                // Any position past the intro list gets the channel list with action_mode 2002,
                // and the parent's actionMode is also changed to 2002, so a later 2004 check in
                // onClickNextButton no longer matches.
                if (position >= mIntroPageList!!.size) {
                    // 指定したページ数を超えたら、ＣＨ選択画面
                    val channelListFragment = RegisterChannelListFragment()
                    val bundle = Bundle()
                    bundle.putInt(
                        "action_mode",
                        2002
                    )
                    mParent?.actionMode = 2002
                    channelListFragment.arguments = bundle
                    return channelListFragment
                }
                // The click listener lets an intro page's own button advance the pager in the same
                // way as the shared next button.
                return IntroPagerFragment.newInstance(
                    position,
                    mIntroPageList!!.size,
                    mIntroPageList!![position].title,
                    mIntroPageList!![position].text,
                    mIntroPageList!![position].button,
                    mIntroPageList!![position].image,
                    View.OnClickListener { view: View? -> onClickNextButton() })
            }
        }

        val nextButton = binding.nextButton
        // The page-change listener is attached only further down, so page 0's label, dots and
        // analytics are set here by hand.
        nextButton.text = mIntroPageList!![0].button

        // ﾄﾞｯﾄ・ｲﾝｼﾞｹｰﾀｰを表示
        refreshIndicators(0)

        // 初回起動時に1ページ目のタイトルログ
        val pageTitle: String = String.format("lp/%d", 0 + 1)
        AnalyticsUtils.sendEvent(pageTitle)
        KarteUtils.view(pageTitle, "ランディングページ")
        KarteUtils.sendTutorialProgress2(0 + 1, null, null)

        val viewPager = binding.viewPager
        viewPager.adapter = pagerAdapter
        viewPager.setPagingEnabled(true)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // ﾄﾞｯﾄ・ｲﾝｼﾞｹｰﾀｰを更新
                refreshIndicators(position)

                // ＩＭＥを強制的に隠す処理（念の為）
                SoftKeyUtils.hideKeyboardForce(requireActivity())

                // On intro pages the button and dots are shown and the page is logged as
                // lp/(position+1); on the channel page they are hidden, the status bar comes back
                // and progress 10 is reported.
                if (position < mIntroPageList!!.size) {
                    nextButton.text = mIntroPageList!![position].button
                    // ページ遷移毎のタイトルログ
                    val title: String = String.format("lp/%d", position + 1)
                    AnalyticsUtils.sendEvent(title)
                    KarteUtils.view(title, "ランディングページ")
                    KarteUtils.sendTutorialProgress2(position + 1, null, null)
                    nextButton.visibility = View.VISIBLE
                    indicatorLayout?.visibility = View.VISIBLE
                    ViewUtil.hideStatusBar(activity?.window, binding.root)
                } else {
                    // 「はじめる」なら、自動的に消す必要あり
                    KarteUtils.sendTutorialProgress2(10, null, null)
                    nextButton.visibility = View.GONE
                    indicatorLayout?.visibility = View.GONE
                    ViewUtil.showStatusBar(activity?.window, binding.root)
                }
            }
        })

        nextButton.setOnClickListener {
            onClickNextButton()
        }
    }

    private fun onClickNextButton() {
        val viewPager = binding.viewPager
        val nextPage = viewPager.currentItem + 1

        // For example, with pageCount 4 and current item 3, nextPage is 4, so the activity closes
        // instead of paging. The onboarding-done flag is saved only when actionMode is still 2004.
        if (nextPage == pageCount) {
            // 最後はこのactivityを閉じる
            if (mParent?.actionMode == 2004) {
                MemberInfoUtil.setOnboardingDone(true)
            }

            AnalyticsUtils.sendEvent("010_lp_end")
            val intent = Intent()
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
            return
        } else {
            viewPager.currentItem = nextPage
        }
    }

    /**
     * Every call throws away all the dots and builds them again; it returns early while the
     * fragment is detached, because the drawables need an activity.
     */
    private fun refreshIndicators(currentPage: Int) {
        if (activity == null) {
            return
        }
        indicatorLayout?.removeAllViews()

        indicators = ArrayList<ImageView>()
        // This draws one dot fewer than pageCount; for example, pageCount 4 draws dots 0 to 2. A
        // currentPage outside that range leaves every dot in the default drawable.
        for (i in 0..<pageCount - 1) {
            indicators?.add(ImageView(activity))
            if (i == currentPage) {
                indicators!![i].setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.onboarding_slide_active_indicator
                    )
                )
            } else {
                indicators!![i].setImageDrawable(
                    ContextCompat.getDrawable(
                        requireActivity(),
                        R.drawable.onboarding_slide_default_indicator
                    )
                )
            }
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The margins are in raw pixels, so the dot spacing changes with screen density.
            layoutParams.setMargins(10, 0, 10, 0)
            indicatorLayout?.addView(indicators!![i], layoutParams)
        }
    }
}
