/*
 * Drives screen navigation for one MainActivity by committing fragment transactions to two
 * containers: an inner container for full pages and an over container layered above it for web
 * pages and modal product lists. init must run first, because it sets the lateinit activity and
 * manager that almost every other method reads. Each page is pushed with a back stack entry,
 * tagged OVER_WEB or SEARCH_WITH_FILTER for layered pages so they can be popped by name. Every pop
 * on the object's manager runs inside the activity's pausedHandler, and emptying the stack calls
 * backToHome, which focuses the toolbar's home button and posts a hide notification.
 */
package jp.co.es.laxus.utils

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import jp.co.es.laxus.R
import jp.co.es.laxus.favorites.FavoriteTopFragment
import jp.co.es.laxus.home.BagAnimationFragment
import jp.co.es.laxus.home.GoodsPageViewFragment
import jp.co.es.laxus.home.MainActivity
import jp.co.es.laxus.home.TimeSalePageViewFragment
import jp.co.es.laxus.models.entity.ButtonType
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.SearchInfo
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.resources.AppConfig
import jp.co.es.laxus.search.PickKeywordViewFragment
import jp.co.es.laxus.search.SearchResultFragment
import jp.co.es.laxus.search.SearchTopFragment
import jp.co.es.laxus.webview.AppWebFragment
import jp.co.es.laxus.webview.OverWebFragment
import jp.co.es.laxus.webview.WebBaseFragment

/**
 * 画面遷移関連のメソッド定義
 */
object SinglePgFmtUtils {

    /**
     * Back stack names; popping one of them with POP_BACK_STACK_INCLUSIVE removes that entry and
     * every entry above it.
     */
    private const val OVER_WEB = "OVER_WEB"
    private const val SEARCH_WITH_FILTER = "SEARCH_WITH_FILTER"
    private const val SEARCH_KEYWORD_OR_SUGGEST = "SEARCH_KEYWORD_OR_SUGGEST"

    /**
     * Reading manager or activity before init throws UninitializedPropertyAccessException.
     */
    private lateinit var manager: FragmentManager
    /**
     * Stays null when the activity has no BagAnimationFragment in that slot, and
     * cancelBagAnimation then does nothing.
     */
    private var bagAnimationFragment: BagAnimationFragment? = null
    private lateinit var activity: MainActivity
    private val innerFragmentId: Int = R.id.single_page_fragment_base
    private val overFragmentId: Int = R.id.single_over_fragment_base

    /**
     * Initializer
     */
    @JvmStatic
    fun init(act: MainActivity) {
        activity = act
        manager = act.supportFragmentManager
        // The safe cast leaves null when the fragment found there is of another type.
        bagAnimationFragment = manager.findFragmentById(R.id.fragment_bag_animation) as? BagAnimationFragment
    }

    @JvmStatic
    fun isFragmentVisible(): Boolean {
        return manager.backStackEntryCount > 0
    }

    @JvmStatic
    fun isAppWebFragmentVisible(): Boolean {
        return (manager.findFragmentById(innerFragmentId) as? AppWebFragment) != null
    }

    @JvmStatic
    fun isOverWebFragmentVisible(): Boolean {
        return (manager.findFragmentById(overFragmentId) as? OverWebFragment) != null
    }

    @JvmStatic
    fun dropPage() {
        val currentFragment = getFragment()
        // getFragment checks the over container first, so an over-layer web page takes priority
        // over an inner one.
        val overWebFragment = currentFragment as? AppWebFragment ?: currentFragment as? OverWebFragment
        overWebFragment?.let {
            // Web history is used up before any fragment is popped; only when the page cannot go
            // back does the back stack shrink.
            if (it.canGoBack()) {
                it.goBack()
                return
            }
        }

        activity.pausedHandler.handle {
            val count = manager.backStackEntryCount
            if (count > 0) {
                manager.popBackStack()
            }
            // count is read before the pop, so 1 means this pop empties the stack and the home
            // state is restored; with a count of 3 only one entry is popped.
            if (count == 1) {
                backToHome()
            }
        }
    }

    @JvmStatic
    fun dropAllPage() {
        removeAllFragment()
    }

    @JvmStatic
    fun dropSearchWithFilter() {
        activity.pausedHandler.handle { manager.popBackStack(SEARCH_WITH_FILTER, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    @JvmStatic
    fun dropOverWeb() {
        activity.pausedHandler.handle { manager.popBackStack(OVER_WEB, FragmentManager.POP_BACK_STACK_INCLUSIVE) }
    }

    /**
     * Returns the over container's fragment when there is one, otherwise the inner container's
     * fragment.
     */
    @JvmStatic
    fun getFragment(): Fragment? =
        getOverFragment() ?: getInnerFragment()

    @JvmStatic
    fun getInnerFragment(): Fragment? = manager.findFragmentById(innerFragmentId)

    @JvmStatic
    fun getOverFragment(): Fragment? = manager.findFragmentById(overFragmentId)

    /**
     * AppWebFragmentのURLを変更
     */
    @JvmStatic
    fun setupAppWebViewFmt(url: String) {
        val fragment = getFragment()
        // If an OverWebFragment is in front, a new AppWebFragment is stacked in the over container
        // under OVER_WEB; an AppWebFragment in front is reused with the new URL; otherwise a new
        // one is added to the inner container.
        when(fragment) {
            is OverWebFragment -> {
                addOverWebFragment(AppWebFragment.newInstance(url))
            }
            is AppWebFragment -> {
                fragment.setUrl(url)
            }
            else -> addInnerFragment(AppWebFragment.newInstance(url))
        }
    }

    @JvmStatic
    fun setupOverWebViewFmt(url: String, info: ProductInfo? = null) {
        val overFragment = getOverFragment()
        // An OverWebFragment already in the over container is reused; anything else there, or an
        // empty container, leads to a new one being added.
        when(overFragment) {
            is OverWebFragment -> overFragment.setUrl(url, info)
            else -> addOverWebFragment(OverWebFragment.newInstance(url, info))
        }
    }

    @JvmStatic
    fun setupOverWebViewFmt(info: ProductInfo) {
        // The reserve URL is built from the product id, and the product info is passed on with it.
        val url = AppConfig.getReserveUrl(info.productId)
        setupOverWebViewFmt(url, info)
    }

    fun setupFavoriteTopFragment() {
        val fragment = FavoriteTopFragment()
        setInnerFragment(fragment)
    }

    @JvmStatic
    fun setupGoodsPageViewFmt(info: PageInfo, parentScreen: String) {
        val fragment = GoodsPageViewFragment.newInstance(info, parentScreen)
        setInnerFragment(fragment)
    }

    @JvmStatic
    fun setupModalProductListFmt(info: PageInfo, parentScreen: String) {
        val fragment = GoodsPageViewFragment.newInstance(info, parentScreen)
        setFragmentAsNarrowDown(fragment)
    }

    /**
     * 検索キーワードView
     */
    @JvmStatic
    fun setupSearchKeywordFmt() {
        val bundle = Bundle()
        val fragment = PickKeywordViewFragment()
        fragment.arguments = bundle
        setInnerFragment(fragment)
    }

    /**
     * リアルタイムセールView
     */
    @JvmStatic
    fun setupTimeSalePageViewFmt(info: TimeSaleInfo) {

        val bundle = Bundle()
        bundle.putSerializable("timeSaleInfo", info)

        val fragment = TimeSalePageViewFragment()
        fragment.arguments = bundle
        setInnerFragment(fragment)
    }

    @JvmStatic
    fun setupSearchResultFmt(searchInfo: SearchInfo) {

        val bundle = Bundle()
        // A copy() of the search info, not the caller's instance, is stored in the fragment's
        // arguments.
        bundle.putSerializable("search_info", searchInfo.copy())

        val fragment = SearchResultFragment()
        fragment.arguments = bundle
        setInnerFragment(fragment)
    }

    @JvmStatic
    fun setupSearchTopFmt(showKeyboard: Boolean = false, startDestination: String = "") {
        val fragment = SearchTopFragment.newInstance(showKeyboard, startDestination)
        setInnerFragment(fragment)
    }
    @JvmStatic
    fun showPopularKeywordOrSuggest(manager: FragmentManager, query: String) {
        // Works on the manager passed in, which shadows the object's field; an existing keyword
        // fragment in the child container is filtered in place instead of being replaced.
        val container = manager.findFragmentById(R.id.child_fragment_container)
        if (container !is PickKeywordViewFragment) {
            val fragment = PickKeywordViewFragment()
            fragment.arguments = bundleOf("first_query" to query)

            val transaction = manager.beginTransaction()
            transaction.replace(R.id.child_fragment_container, fragment)
            transaction.addToBackStack(null)
            transaction.commitAllowingStateLoss()
        } else {
            container.filter(query)
        }
    }

    fun cancelBagAnimation() {
        bagAnimationFragment?.cancelAnimation()
    }
    /**
     * 該当Fragemtnをレイヤー表示
     */
    private fun setFragmentAsNarrowDown(fmt: Fragment) {

        val transaction = manager.beginTransaction()
        // GoodsPageViewFragment slides in from the bottom and other fragments from the right;
        // pop-back animations reverse the entry.
        if (fmt is GoodsPageViewFragment) {
            transaction.setCustomAnimations(R.anim.slide_03_forward_from_bottom,
                R.anim.slide_01_fade_out,
                R.anim.slide_01_fade_in,
                R.anim.slide_03_backward_to_bottom)
        } else {
            transaction.setCustomAnimations(R.anim.slide_02_forward_from_right,
                R.anim.slide_01_fade_out,
                R.anim.slide_01_fade_in,
                R.anim.slide_02_backward_to_right)
        }
        // add keeps the page below alive underneath the layer, and the SEARCH_WITH_FILTER name
        // lets dropSearchWithFilter remove it.
        transaction.add(overFragmentId, fmt)
        transaction.addToBackStack(SEARCH_WITH_FILTER)
        transaction.commitAllowingStateLoss()

    }

    /**
     * 該当Fragmentに遷移
     */
    private fun setInnerFragment(fmt: Fragment) {
        cancelBagAnimation()
        // An open over-layer web page is popped so it does not cover the new inner page.
        if (isOverWebFragmentVisible()) {
            dropOverWeb()
        }

        val transaction = manager.beginTransaction()
        // These three pages switch without animation, while all other inner pages slide in from
        // the right.
        if (fmt is FavoriteTopFragment || fmt is AppWebFragment || fmt is SearchTopFragment) {
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        } else {
            transaction.setCustomAnimations(R.anim.slide_02_forward_from_right,
                R.anim.slide_01_fade_out,
                R.anim.slide_01_fade_in,
                R.anim.slide_02_backward_to_right)
        }
        // replace swaps out the current inner page, but the untagged back stack entry lets a pop
        // bring it back.
        transaction.replace(innerFragmentId, fmt)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()

    }

    private fun addInnerFragment(fmt: Fragment) {
        cancelBagAnimation()
        val transaction = manager.beginTransaction()
        transaction.setTransition(FragmentTransaction.TRANSIT_NONE)
        // Unlike setInnerFragment, this adds on top of the current inner page and leaves any over
        // layer in place.
        transaction.add(innerFragmentId, fmt)
        transaction.addToBackStack(null)
        transaction.commitAllowingStateLoss()

    }

    private fun addOverWebFragment(fmt: Fragment) {

        val transaction = manager.beginTransaction()
        transaction.setCustomAnimations(R.anim.slide_03_forward_from_bottom,
            R.anim.slide_01_fade_out,
            R.anim.slide_01_fade_in,
            R.anim.slide_03_backward_to_bottom)
        transaction.add(overFragmentId, fmt)
        // Tagged so dropOverWeb can pop every over-layer web page in one call.
        transaction.addToBackStack(OVER_WEB)
        transaction.commitAllowingStateLoss()

    }

    private fun removeAllFragment() {
        cancelBagAnimation()
        activity.pausedHandler.handle {
            // Popping once the manager's state is saved would throw IllegalStateException, so the
            // pop is skipped then; a null name with the inclusive flag clears the whole stack.
            if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
                manager.popBackStack(
                    null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE
                )
                // The home state is restored only when something was actually popped.
                backToHome()
            }
        }
    }

    private fun backToHome() {
        activity.toolbar?.focusButton(ButtonType.HOME)
        NotificationUtils.notifyFragmentHide(activity)
    }

    @JvmStatic
    fun reloadAppWeb() {
        // Only an AppWebFragment in the inner container is reloaded; any other fragment, or none,
        // is left alone.
        when(val fr = getInnerFragment()) {
            is AppWebFragment -> fr.reload()
        }
    }

    @JvmStatic
    fun reloadOverWeb() {
        when(val fr = getOverFragment()) {
            is OverWebFragment -> fr.reload()
        }
    }

    @JvmStatic
    fun hideKeywordFragment(manager: FragmentManager, allowDropPage: Boolean = true) {
        activity.pausedHandler.handle {
            // Clears the whole back stack of the manager passed in; if that stack is empty or its
            // state is saved and allowDropPage is true, dropPage steps back on the object's own
            // manager instead.
            if (manager.backStackEntryCount > 0 && !manager.isStateSaved) {
                manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            } else if (allowDropPage) {
                dropPage()
            }
        }
    }
}
