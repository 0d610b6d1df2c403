/*
 * Tap handler that fires impact feedback on the view first, then runs the supplied tap action.
 */
package jp.co.es.laxus.favorites

import android.view.View
import androidx.compose.ui.geometry.Offset
import jp.co.es.laxus.utils.FeedbackGenerator

class FavoriteButtonTapFeedback(
    private val view: View,
    private val onTap: () -> Unit,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        FeedbackGenerator.impact(view, 8)
        onTap()
    }
}
