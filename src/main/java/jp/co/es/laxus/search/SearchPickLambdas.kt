/*
 * Holds one LazyItemScope lambda, built once in a singleton, that adds a blank item reserving 60
 * dp of vertical space in a lazy list.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SearchPickLambdas {
    val lambda1: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(60.dp)) }
}
