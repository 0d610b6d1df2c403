/*
 * Wraps FavoriteCategoryConfirmDialog in a composable lambda with no parameters, held once in an
 * object.
 */
package jp.co.es.laxus.favorites

import androidx.compose.runtime.Composable

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsFavoriteCategoryConfirmDialogFragmentKt {
    val lambda1: @Composable () -> Unit = {
        FavoriteCategoryConfirmDialog()
    }
}
