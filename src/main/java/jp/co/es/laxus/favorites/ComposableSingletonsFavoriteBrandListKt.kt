/*
 * Supplies three fixed pieces of lazy-list item content: a 16 dp spacer, a white header row titled
 * with the popular-brand string, and a 60 dp spacer. Each is a val inside an object, so the same
 * lambda instance is reused wherever it is referenced.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

@Suppress("ObjectPropertyName")
internal object ComposableSingletonsFavoriteBrandListKt {
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(16.dp))
    }
    /**
     * The row is at least 44 dp tall and can grow if the text needs more room. The background
     * comes before the padding, so the white fills the whole row and only the text is inset 16 dp
     * from the start.
     */
    val lambda2: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .heightIn(min = 44.dp)
                .fillMaxWidth()
                .background(color = UIColor.white)
                .padding(start = 16.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            Text(
                text = stringResource(R.string.search_favorite_brand_popular),
                style = MaterialTheme.typography.subtitle1
            )
        }
    }
    val lambda3: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(height = 60.dp))
    }
}
