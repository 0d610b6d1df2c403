/*
 * Provides lazy-list item content that only adds a 60 dp vertical spacer. As a top-level val, it
 * is created once and shared.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val ComposableSingletonsFavoriteCategoryListKt2: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(height = 60.dp))
}
