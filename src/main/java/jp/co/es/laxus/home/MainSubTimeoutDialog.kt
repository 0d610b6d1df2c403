/*
 * Shows a tappable, full-width message and retry prompt inside the given parent when fetching the
 * page list has timed out. show() builds a ComposeView and stores it in root, which also serves as
 * the "already showing" flag. A tap anywhere on the message area removes the view through remove()
 * and asks the activity to reload the page list. The composition is disposed on detach, so
 * removing the view from the parent also tears down its Compose content.
 */
package jp.co.es.laxus.home

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.dpToSp
import jp.co.es.laxus.compose.laxusTextStyle
import jp.co.es.laxus.utils.DbgLog

@SuppressLint("ClickableViewAccessibility")
class MainSubTimeoutDialog(
    private val activity: MainActivity,
    private val parent: ViewGroup?
) {

    private val TAG = MainSubTimeoutDialog::class.java.simpleName
    /**
     * Set by show() and cleared by remove(); while it is non-null, show() does nothing.
     */
    private var root: View? = null

    /**
     * Clearing root after detaching lets a later show() build a fresh view instead of returning
     * early.
     */
    private fun remove() {
        parent?.removeView(root)
        root = null
    }

    fun show() {
        // Keeps at most one timeout message from this instance in the parent; a repeated timeout
        // while one is visible is ignored.
        if (root != null) return

        val view = ComposeView(activity).apply {
            // The composition is released when the view leaves the window, so the removeView in
            // remove() is enough to dispose it.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                LaxusMaterialTheme {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                DbgLog.d(TAG, "Click!")
                                // Removal comes before the reload, so if show() is called again
                                // during the reload, root is already null and a new message can
                                // appear.
                                remove()
                                // TOPの記事同期
                                activity.reloadPageList()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The Box only fills the width and takes its height from this column, so
                        // the tappable area is the message, the spacer and the prompt.
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .wrapContentHeight()
                                .padding(horizontal = 16.dp),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Text(
                                text = stringResource(id = R.string.get_page_list_timeout_message),
                                style = laxusTextStyle.copy(
                                    color = UIColor.laxusBlack,
                                    fontSize = 14.dpToSp,
                                    fontWeight = FontWeight.Normal,
                                    letterSpacing = (-0.34).sp,
                                    textAlign = TextAlign.Center
                                )
                            )
                            Spacer(modifier = Modifier.height(8.dp))
                            // This is styled as the retry prompt, but it has no handler of its
                            // own; taps are handled by the enclosing Box.
                            Text(
                                text = stringResource(id = R.string.get_page_list_timeout_retry),
                                style = laxusTextStyle.copy(
                                    color = UIColor.laxusGold,
                                    fontSize = 14.dpToSp,
                                    fontWeight = FontWeight.Black,
                                    letterSpacing = (-0.34).sp,
                                    textAlign = TextAlign.Center
                                )
                            )
                        }
                    }
                }
            }
        }

        root = view
        parent?.addView(view)
    }
}
