/*
 * Embeds a web page in the home screen's goods-list slot. It inflates its own layout into the
 * shared baseView and can jump the webview_app view back to the top. It answers the list-click
 * interface with no referer, index 0 and handlers that do nothing.
 */
package jp.co.es.laxus.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import jp.co.es.laxus.R
import jp.co.es.laxus.home.GoodsListClickInteface
import jp.co.es.laxus.models.entity.PanelInfo
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer

class HomeAppWebFragment : WebBaseFragment(), GoodsListClickInteface {

    override fun onCreate(savedInstanceState: Bundle?) {
        TAG = HomeAppWebFragment::class.java.simpleName
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        baseView = inflater.inflate(R.layout.fragment_home_app_web, container, false)
        return baseView
    }

    override fun scrolltoTop() {
        // Sets the scroll offset directly, with no animation; it does nothing if the view is not
        // created yet or the layout has no webview_app.
        baseView?.findViewById<WebView>(R.id.webview_app)?.scrollY = 0
    }

    override fun getReferer(): ProductListReferer? {
        return null
    }

    override fun getPagelistIndex(): Int {
        return 0
    }

    override fun onClickProcessProduct(productInfo: ProductInfo?, position: Int, panelInfo: PanelInfo?) {

    }

    override fun onClickProcess(info: PanelInfo?) {

    }

}
