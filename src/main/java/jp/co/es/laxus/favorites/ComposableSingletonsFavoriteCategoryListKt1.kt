/*
 * Defines a shared composable that shows the add icon. The favorite_category_id_create string is
 * its content description, so the image has an accessible label.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import jp.co.es.laxus.R

internal val ComposableSingletonsFavoriteCategoryListKt1: @Composable () -> Unit = {
    Image(
        painter = painterResource(id = R.drawable.ic_add),
        contentDescription = stringResource(
            id = R.string.favorite_category_id_create
        )
    )
}
