/*
 * Hosts the centered tab strip in a supplied ComposeView and sends each tab click both to a click
 * analytics event and to the activity's goodsBase pager.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import jp.co.es.laxus.analytics.KarteUtils
import jp.co.es.laxus.compose.LaxusMaterialTheme

@SuppressLint("ClickableViewAccessibility")
class MainSubMiddleTab(
    private val activity: MainActivity,
    private val parent: ComposeView, // 親となるレイアウト
    private val viewModel: MainPagerViewModel,
) {

    private val TAG = MainSubMiddleTab::class.java.simpleName


    /**
     * 中央寄せされるタブ一覧を表示
     */
    fun showTabs() {
        parent.apply {
            // Disposing on detach frees the composition once the view leaves the window, and
            // calling showTabs again replaces the content.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme{
                    MiddleTabLayout(
                        viewModel = viewModel,
                        onTabClick = { pos, info ->
                            KarteUtils.vClick("tab_" + info.pageName)
                            activity.goodsBase.setCurrentItem(pos)
                        }
                    )
                }
            }
        }
    }

}
