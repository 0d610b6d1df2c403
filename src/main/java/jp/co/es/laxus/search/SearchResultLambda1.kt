/*
 * Draws the back-arrow drawable as a fixed 24 by 24 dp icon; SearchResultLambda2 passes it as the
 * search bar's trailing content.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R

@Composable
fun SearchResultLambda1() {
    Icon(
        painterResource(id = R.drawable.ic_back_arrow),
        contentDescription = stringResource(id = R.string.left_back_arrow),
        modifier = Modifier.width(24.dp).height(24.dp)
    )
}
