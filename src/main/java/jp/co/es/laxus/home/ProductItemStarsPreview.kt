/*
 * Stacks ReferencePrice and EvaluateStars samples in one top-start column, including zero,
 * negative and out-of-range inputs, so their output can be compared side by side.
 */
package jp.co.es.laxus.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun ProductItemStarsPreview(
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Amounts are passed as strings, so zero and a negative value check how ReferencePrice
        // formats them.
        ReferencePrice(amount = "123456")
        ReferencePrice(amount = "0")
        ReferencePrice(amount = "-1")

        // 101.0 is far above the 5.0 step below, and the next call repeats it with horizontal
        // padding.
        EvaluateStars(evaluate = 101.0f)

        EvaluateStars(evaluate = 101.0f, Modifier.padding(horizontal = 24.dp))

        // Half steps run from 5.5 to -1.0, one past each end.
        EvaluateStars(evaluate = 5.5f)
        EvaluateStars(evaluate = 5.0f)
        EvaluateStars(evaluate = 4.5f)
        EvaluateStars(evaluate = 4.0f)
        EvaluateStars(evaluate = 3.5f)
        EvaluateStars(evaluate = 3.0f)
        EvaluateStars(evaluate = 2.5f)
        EvaluateStars(evaluate = 2.0f)
        EvaluateStars(evaluate = 1.5f)
        EvaluateStars(evaluate = 1.0f)
        EvaluateStars(evaluate = 0.5f)
        EvaluateStars(evaluate = 0.0f)
        EvaluateStars(evaluate = -1.0f)
    }
}
