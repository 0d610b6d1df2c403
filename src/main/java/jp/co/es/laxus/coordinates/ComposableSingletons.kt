package jp.co.es.laxus.coordinates

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable content for the picture bucket selection dialog.
 */
object `ComposableSingletons$SelectPictureBucketDialogFragmentKt` {
    // Bottom spacer item of the bucket list
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(60.dp))
    }
}
