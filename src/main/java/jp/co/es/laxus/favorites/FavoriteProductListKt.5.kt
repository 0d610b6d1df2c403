package jp.co.es.laxus.favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Empty-state layout that stacks a symbol, a message and a sub-message in a centred column.
@Composable
fun ProductListIsEmpty(
    symbol: String,
    message: String,
    subMessage: String
) {
    // Top arrangement keeps the block at a fixed offset: the symbol starts 80dp below the top on
    // any screen height.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // copy keeps body1's other styling and overrides only the size.
        Text(
            modifier = Modifier
                .padding(top = 80.dp),
            text = symbol,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 64.sp),
        )
        // Column alignment centres each Text's box, while TextAlign.Center centres the lines once
        // a long message wraps inside the 16dp side margins.
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 24.dp, end = 16.dp),
            text = message,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 19.sp),
        )
        Text(
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp),
            text = subMessage,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body1.copy(fontSize = 14.sp),
        )
    }
}
