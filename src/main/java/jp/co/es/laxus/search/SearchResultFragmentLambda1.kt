/*
 * Renders a back icon button; every click only calls SinglePgFmtUtils.dropPage.
 */
package jp.co.es.laxus.search

import jp.co.es.laxus.compose.BackIconButton
import jp.co.es.laxus.utils.SinglePgFmtUtils
import androidx.compose.runtime.Composable

@Composable
fun SearchResultFragmentLambda1() {
    val onClick: () -> Unit = { SinglePgFmtUtils.dropPage() }
    return BackIconButton(onClick)
}
