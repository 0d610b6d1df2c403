package jp.co.es.laxus.favorites

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.utils.load

@Composable
fun FavoriteProductCell(
    info: ProductInfo,
    showBorder: Boolean = false,
    isFavorite: Boolean = false,
    onClick: () -> Unit = {},
    onFavoriteClick: (isFavorite: Boolean) -> Unit = { },
    onImageViewReady: (ImageView) -> Unit = {},
    onDisposeAction: () -> Unit = {},
    onImageLoaded: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    Box(contentAlignment = Alignment.TopStart) {
        // Clipping before clickable keeps the ripple inside the rounded corners.
        Column(
            modifier = Modifier
                .clip(RoundedCornerShape(5.dp))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = rememberRipple(bounded = true),
                    onClick = onClick
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The caller's modifier is applied to the image area, not to the whole cell.
            Box(
                modifier = modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.TopCenter
            ) {
                // update runs after the factory and again on later recompositions, so
                // onImageViewReady and the image load can fire more than once for the same
                // ImageView. A non-null onReset lets a lazy list reuse this view for another item,
                // and update then reloads it with the new info.
                AndroidView(
                    factory = { ImageView(it) },
                    modifier = Modifier
                        .padding(start = 24.dp, end = 24.dp)
                        .aspectRatio(1f)
                        .fillMaxSize(),
                    onReset = { },
                    update = { imageView ->
                        onImageViewReady(imageView)
                        imageView.load(info.mainImg) {
                            onImageLoaded()
                        }
                    }
                )
                // Keyed on Unit, so onDisposeAction fires only when the cell leaves composition,
                // not when info changes.
                DisposableEffect(Unit) {
                    onDispose {
                        onDisposeAction()
                    }
                }
                // A null or empty statusImg shows no badge.
                if (info.statusImg?.isNotEmpty() == true) {
                    AsyncImage(
                        model = info.statusImg,
                        contentDescription = info.productName,
                        modifier = Modifier
                            .width(76.dp)
                            .height(76.dp)
                            .align(Alignment.TopStart)
                    )
                }
                // A null list draws nothing. Each image uses the main image's padding and aspect
                // ratio so they line up, and later entries draw on top.
                info.stackImgUrlList?.forEach { mainImg ->
                    AsyncImage(
                        model = mainImg,
                        contentDescription = info.productName,
                        modifier = Modifier
                            .padding(start = 24.dp, end = 24.dp)
                            .aspectRatio(1f)
                            .fillMaxSize()
                    )
                }
            }
            Text(
                text = info.brandName,
                modifier = Modifier.padding(top = 8.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.subtitle1.copy(
                    fontSize = 14.sp,
                    lineHeight = 21.sp
                )
            )
            Text(
                text = info.productName,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                )
            )
            Spacer(modifier = Modifier.height(8.dp))
        }
        // The border, the favourite overlay and the icon appear only when showBorder is set, so
        // isFavorite has no visible effect otherwise.
        if (showBorder) {
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .border(
                        width = 1.dp,
                        color = UIColor.laxusGrayScale2,
                        shape = RoundedCornerShape(5.dp)
                    )
                    .clip(RoundedCornerShape(5.dp))
            )
            // This is drawn after the Column, so the tint covers the image and text.
            // matchParentSize follows the Column's size without changing it.
            if (isFavorite) {
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .clip(RoundedCornerShape(5.dp))
                        .background(UIColor.graySelectUI)
                )
            }
            // Drawn last, so the icon stays above the tint.
            Image(
                painter = painterResource(
                    id = if (isFavorite) {
                        R.drawable.ic_favorite_selected
                    } else {
                        R.drawable.ic_favorite_select
                    }
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(8.dp)
            )
        }
    }
}
