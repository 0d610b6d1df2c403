/*
 * Holds four fixed composable lambdas as properties of a singleton object, so each is built once
 * and the same instance can be passed wherever slot content is expected: a search icon, a clear
 * icon, a camera image, and a column of SearchBar variants. None of them takes parameters or
 * shares state. Strings and images are read from Android resources when they compose.
 */
package jp.co.es.laxus.search

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor

internal object SearchBarLambdas {
    val lambda1: @Composable () -> Unit = {
        SearchIcon()
    }

    /**
     * Width and height are both fixed at 24 dp, so the clear icon stays square. Its content
     * description is read from resources on each composition, so it follows the current
     * configuration.
     */
    val lambda2: @Composable () -> Unit = {
        Icon(
            Icons.Filled.Close,
            contentDescription = stringResource(id = R.string.search_action_clear),
            modifier = Modifier
                .width(24.dp)
                .height(24.dp)
        )
    }

    /**
     * No size modifier is given, so the camera image takes its size from the drawable itself.
     */
    val lambda3: @Composable () -> Unit = {
        Image(
            painter = painterResource(id = R.drawable.ic_camera_small),
            contentDescription = stringResource(id = R.string.description_camera),
        )
    }

    // Search bars in several heights, stacked in a column
    val lambda4: @Composable () -> Unit = {
        Column(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Only this first bar sets borderColor. The second bar is otherwise the same at 36 dp,
            // so the pair shows the border against the SearchBar default.
            SearchBar(
                queryText = "",
                modifier = Modifier
                    .height(36.dp)
                    .padding(horizontal = 16.dp),
                borderColor = UIColor.laxusBlack,
                hint = "キーワードから検索",
            )
            SearchBar(
                queryText = "",
                modifier = Modifier
                    .height(36.dp)
                    .padding(horizontal = 16.dp),
                hint = "キーワードから検索",
            )
            // Heights go from 36 to 48 to 68 dp while the hint and empty query stay the same, so
            // height is the only difference between these bars.
            SearchBar(
                queryText = "",
                modifier = Modifier
                    .height(48.dp)
                    .padding(horizontal = 16.dp),
                hint = "キーワードから検索",
            )
            SearchBar(
                queryText = "",
                modifier = Modifier
                    .height(68.dp)
                    .padding(horizontal = 16.dp),
                hint = "キーワードから検索",
            )
        }
    }
}
