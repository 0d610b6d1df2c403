/*
 * Holds one reusable composable that draws the close icon, labelled with the close string so
 * screen readers can announce the image. As an object val, every reference gets the same lambda
 * instance.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsCompareBagDialogFragmentKt {
    val lambda1: @Composable () -> Unit = {
        Image(
            painter = painterResource(R.drawable.ic_compare_ui_close),
            contentDescription = stringResource(id = R.string.close)
        )
    }
}
