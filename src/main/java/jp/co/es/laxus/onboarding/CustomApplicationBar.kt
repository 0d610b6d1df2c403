/*
 * Draws a 56dp-high white top bar for onboarding screens, with an optional back arrow at the left,
 * a centred title and an optional skip label at the right. Which controls appear depends on the
 * ApplicationBarParam flags. Taps are not handled here: each control reports a NavigationType
 * through onPressed, and the caller decides what happens.
 */
package jp.co.es.laxus.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor

private const val TAG = "CustomApplicationBar"

@Composable
fun CustomApplicationBar(param: ApplicationBarParam, onPressed: (NavigationType) -> Unit) {

    Box(modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color.White),
            contentAlignment= Alignment.TopStart) {
        // The inner box stacks its children, so each one aligns itself to the start, centre or end
        // of the bar instead of following on from the one before it.
        Box(modifier = Modifier.fillMaxSize(),
            contentAlignment= Alignment.TopStart) {
            // Only a value of exactly true shows the back control; any other value leaves it out.
            if (param.useBack == true)
                // The tap target fills a 56 by 56dp square, so the whole area around the 24dp
                // arrow responds to taps.
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .width(56.dp)
                    .clickable { onPressed(NavigationType.BACK) }
                    .align(Alignment.CenterStart),
                    contentAlignment = Alignment.Center) {
                    Image(painterResource(R.drawable.ic_back_arrow),
                        null, Modifier.size(24.dp))
                }

            // The title is centred on the full bar width rather than on the gap between the
            // controls, so a long title can run under them.
            Box(modifier = Modifier
                .fillMaxHeight()
                .align(Alignment.Center),
                contentAlignment = Alignment.Center) {
                Text(text = param.title,
                    style = MaterialTheme.typography.h6)
            }
            if (param.useSkip == true)
                // The clickable comes before the padding, so the 16dp padding on each side is part
                // of the tap area.
                Box(modifier = Modifier
                    .clickable { onPressed(NavigationType.SKIP) }
                    .fillMaxHeight()
                    .wrapContentWidth()
                    .padding(horizontal = 16.dp)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.CenterEnd) {
                Text(text = stringResource(id = R.string.register_email_skip),
                    style = MaterialTheme.typography.h6.copy(color = UIColor.lightGray))
                }
        }
    }
}

@Preview(name = "CustomApplicationBar Preview",
    widthDp = 343)
@Composable
private fun CustomApplicationBarPreview() {
    // The theme wrapper gives MaterialTheme.typography the app's styles, and the empty lambda
    // ignores taps.
    LaxusMaterialTheme {
        CustomApplicationBar(
            ApplicationBarParam(
                "無料登録",
                true,
                true)
        ) { }
    }
}
