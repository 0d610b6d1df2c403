/*
 * Shows a single goods page: the PageInfo is handed in through newInstance or setPageInfo before
 * the view exists, and onViewCreated uses it to embed a GoodsCatalogListFragment, set the title
 * and back arrow, and report a page view to Karte. Without a PageInfo the page removes itself
 * through SinglePgFmtUtils.dropPage. While the view exists, each "LB_WebHide" local broadcast
 * sends the same Karte view again, so the report follows the page being shown again after a web
 * view is hidden.
 */
package jp.co.es.laxus.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import jp.co.es.laxus.R
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.databinding.FragmentGoodsPageBinding
import jp.co.es.laxus.models.entity.PageInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils

class GoodsPageViewFragment : Fragment() {
    companion object {
        private val TAG = GoodsPageViewFragment::class.java.simpleName
        /**
         * Only parentScreen goes into the arguments bundle; the PageInfo is kept in a plain field,
         * so it lives on this instance only and is not restored with the arguments.
         */
        fun newInstance(pageInfo: PageInfo, parentScreen: String = "") = GoodsPageViewFragment().apply {
            arguments = bundleOf(
                "parentScreen" to parentScreen,
            )
            setPageInfo(pageInfo)
        }
    }

    /**
     * Read in onViewCreated and by sendKarteViewInfo; a null value at onViewCreated makes the
     * fragment drop its page.
     */
    private var pendingPageInfo: PageInfo? = null

    private lateinit var binding: FragmentGoodsPageBinding

    /**
     * Registered per view lifecycle, from onViewCreated until onDestroyView.
     */
    private val mWebHideReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            DbgLog.d(TAG, "mWebHideReceiver")
            sendKarteViewInfo()
        }
    }

    /**
     * Reports nothing when the link URL is null or empty; a missing page name is reported as an
     * empty title.
     */
    private fun sendKarteViewInfo() {
        val url = pendingPageInfo?.linkUrl ?: ""
        val title = pendingPageInfo?.pageName ?: ""
        DbgLog.d(TAG, "@Karte link_url=$url title=$title")
        if (url.isNotEmpty()) {
            KarteUtils.view(name = url, title = title)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentGoodsPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DbgLog.d(TAG, "onDestroyView");
        // Pairs with the registration in onViewCreated, so a recreated view never leaves two
        // receivers active.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(mWebHideReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LocalBroadcastManager.getInstance(requireActivity())
            .registerReceiver(mWebHideReceiver, IntentFilter("LB_WebHide"))

        pendingPageInfo?.also { pageInfo ->
            val parentScreen = arguments?.getString("parentScreen") ?: ""
            // The child fragment receives the same parentScreen and PageInfo this fragment was
            // created with.
            val pageViewFragment = GoodsCatalogListFragment.newInstance(
                parentScreen = parentScreen,
                pageInfo = pageInfo,
            )
            childFragmentManager.beginTransaction().also {
                it.replace(R.id.container_fragment_page, pageViewFragment)
                // Allows the commit even after state was saved, which can happen when
                // onViewCreated runs late in the lifecycle.
                it.commitAllowingStateLoss()
            }
            binding.layoutButtonLeftArrow.setOnClickListener {
                DbgLog.e(TAG, "hide PageView")
                SinglePgFmtUtils.dropPage()
            }
            binding.textTitle.text = pageInfo.pageName
            sendKarteViewInfo()
        } ?: DbgLog.d(TAG, "PageInfo is null. Drop this page.").also {
            SinglePgFmtUtils.dropPage()
        }

        // BackPress Event
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            false,
        ) {
            DbgLog.d(TAG, "handleOnBackPressed")
            SinglePgFmtUtils.dropPage()
        }
    }

    fun setPageInfo(pageInfo: PageInfo) {
        pendingPageInfo = pageInfo
    }
}
