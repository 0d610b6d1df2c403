/*
 * Press handler in the shape Compose pointer input expects, giving impact feedback on the view.
 */
package jp.co.es.laxus.favorites

import android.view.View
import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.ui.geometry.Offset
import jp.co.es.laxus.utils.FeedbackGenerator

class FavoriteButtonPressFeedback(
    private val view: View,
) : suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        // Scope and offset are ignored, and release is not awaited.
        FeedbackGenerator.impact(view, 1)
    }
}
