package jp.co.es.laxus.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme

/**
 * Full-size overlay that pushes the banner to the bottom. The close target is a separate invisible
 * hit area, not part of the image.
 */
@Composable
fun RegistrationBanner(
    onClick: () -> Unit = {},
    onCloseClick: () -> Unit = {}
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Takes all free height, so the banner sits at the bottom, 64dp above the edge.
        Spacer(modifier = Modifier.weight(1f))
        Box(
            Modifier
                .padding(horizontal = 16.dp)
                .padding(bottom = 64.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        onClick()
                    },
                painter = painterResource(R.drawable.img_new_registration_banner
                ),
                contentDescription = null,
                contentScale = ContentScale.FillWidth
            )
            // Drawn after the image, so this 56dp square over the top-end corner gets taps there
            // instead of the image's onClick.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .size(56.dp)
                    .clickable { onCloseClick() }
            )
        }
    }
}

@Preview(widthDp = 320, heightDp = 480, showBackground = true, backgroundColor = 0xFFFFFF)
@Composable
private fun RegistrationBannerPreview() {
    LaxusMaterialTheme {
        RegistrationBanner()
    }
}
