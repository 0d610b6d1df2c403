/*
 * Keeps two LazyItemScope composable lambdas in a singleton for use as lazy list items: a sticky
 * header whose title comes from a string resource, and a blank spacer.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R

internal object SearchKeywordLambdas {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        PopularKeywordStickyHeader(stringResource(id = R.string.search_from_popular_keywords))
    }

    /**
     * The spacer draws nothing and only reserves 60 dp of vertical space in the list.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.height(60.dp)) }
}
