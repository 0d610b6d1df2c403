package jp.co.es.laxus.webview

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.CloseIconButton
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.SnsShareInfo
import jp.co.es.laxus.utils.DbgLog

@Composable
fun SnsShareDialog(
    info: SnsShareInfo,
    onClose: () -> Unit = {},
    onLineClick: () -> Unit = {},
    onFacebookClick: () -> Unit = {},
    onInstagramClick: () -> Unit = {},
    onXClick: () -> Unit = {},
    onOtherClick: () -> Unit = {},
) {
    // SideEffect runs after every successful recomposition, so this logs on each recomposition,
    // not only when the dialog first appears.
    SideEffect {
        DbgLog.d(SnsShareDialogFragment.TAG, "Compose: SnsShareDialog info=$info")
    }
    Surface(color = UIColor.dimBackground) {
        Column(
            Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Only the top corners are rounded, so the white header and body join as one sheet
            // over the dimmed surface. BottomEnd pins the close button to the lower right of the
            // 44dp bar.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(44.dp)
                    .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                    .background(UIColor.white),
                contentAlignment = Alignment.BottomEnd,
            ) {
                CloseIconButton { onClose() }
            }
            // The scroll keeps the share rows reachable when the screen is shorter than the
            // content. Padding is applied before verticalScroll, so it stays outside the scrolling
            // area.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(UIColor.white)
                    .padding(horizontal = 16.dp)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.sns_share_title),
                    modifier = Modifier.padding(top = 16.dp),
                    style = MaterialTheme.typography.h5,
                )
                AsyncImage(
                    model = info.imageUrl,
                    contentDescription = info.productName,
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .size(200.dp),
                )
                // Long brand or product names are cut to one line so the image and rows do not
                // shift.
                Text(
                    text = info.brandName,
                    modifier = Modifier.padding(top = 8.dp),
                    maxLines = 1,
                    style = MaterialTheme.typography.subtitle1,
                )
                Text(
                    text = info.productName,
                    maxLines = 1,
                    style = MaterialTheme.typography.body1,
                )
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_line, R.drawable.ic_line_share, onLineClick)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_facebook, R.drawable.ic_facebook_share, onFacebookClick)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_instagram, R.drawable.ic_insta_share, onInstagramClick)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_x, R.drawable.ic_x, onXClick)
                Spacer(Modifier.height(8.dp))
                SnsShareRow(R.string.sns_share_other, R.drawable.ic_img_like, onOtherClick)
                Spacer(Modifier.height(26.dp))
            }
        }
    }
}

@Composable
fun SnsShareRow(
    @StringRes stringRes: Int,
    @DrawableRes iconRes: Int,
    onClick: () -> Unit = {},
) {
    // Order matters: clip comes before background and clickable so the fill and the ripple stay
    // inside the rounded shape. Padding comes after clickable so the padded edges also take taps.
    // A 32dp radius on the 64dp minimum height gives fully round ends.
    Row(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .clip(RoundedCornerShape(32.dp))
            .background(UIColor.grayBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) lets the label take the free width, which pushes the icon to the end edge.
        Text(
            text = stringResource(stringRes),
            Modifier.weight(1.0f),
            style = MaterialTheme.typography.subtitle1,
        )
        Image(
            painter = painterResource(iconRes),
            contentDescription = stringResource(stringRes),
            modifier = Modifier.size(44.dp),
        )
    }
}

@Preview(backgroundColor = 0xFFFFFFFF, heightDp = 720, widthDp = 360)
@Composable
fun SnsShareDialogPreview() {
    LaxusMaterialTheme {
        SnsShareDialog(
            SnsShareInfo(
                brandName = "ブランド名",
                productName = "商品名",
                imageUrl = "",
                productUrl = "",
                qrcodeUrl = "",
                snsShareSentence = "",
            )
        )
    }
}
