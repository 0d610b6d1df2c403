/*
 * Renders one product card for a listing. The card shows the main image with an optional status
 * badge, stacked overlay images and a favorite button, then the brand and product name, a
 * reference price and a star rating. ProductItem builds the card and calls ReferencePrice and
 * EvaluateStars, and EvaluateStars calls NewArrivalLabel for the new-arrival value. The favorite
 * icon lives in local state and is kept in step with the shared ProductInfo through taps and the
 * "LB_FavoriteChanged" local broadcast. SalesPrice stands apart and draws a price, striking it
 * through when a discount is present.
 */
package jp.co.es.laxus.home

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.AsyncImage
import com.google.gson.Gson
import jp.co.es.laxus.R
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.compose.LocalBroadcastReceiver
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.compose.laxusTextStyle
import jp.co.es.laxus.favorites.FavoriteButton
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.ProductListReferer
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.MemberInfoUtil
import jp.co.es.laxus.utils.NotificationUtils
import jp.co.es.laxus.utils.load
import java.io.Serializable
import kotlin.math.ceil
import kotlin.math.round as rint

/**
 * Picks one output from evaluate: zero or below draws an empty spacer, 101 draws the new-arrival
 * label, other values of 100 or more draw nothing, and anything between draws five stars followed
 * by the value.
 */
@Composable
fun EvaluateStars(
    evaluate: Float,
    modifier: Modifier = Modifier,
    starSize: Dp = 12.dp,
    starTextSize: TextUnit = 10.sp,
    textSize: TextUnit = 12.sp,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
) {
    // SideEffect runs after every successful recomposition, so this log repeats each time the
    // stars are redrawn.
    SideEffect { DbgLog.d("EvaluateStars", "Compose: evaluate=$evaluate") }
    when {
        // The zero-size spacer draws nothing visible, and the caller's modifier is not applied
        // here.
        evaluate <= 0f -> Spacer(modifier = Modifier.size(0.dp))
        // An evaluate value of 101 marks a new arrival
        evaluate >= 100f -> if (evaluate.toInt() == 101) {
            NewArrivalLabel(textSize = textSize, modifier = modifier)
        }
        else -> Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 18.dp),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Rating in half-star steps; each star consumes two of them
            var halfStars = rint(evaluate * 2).toInt()
            // For 3.7, rint(7.4) gives 7 half stars, which draws on, on, on, half, off.
            // kotlin.math.round breaks ties toward even, so 3.25 gives rint(6.5) = 6, which is
            // three full stars and no half.
            for (i in 1..5) {
                val star = when {
                    halfStars >= 2 -> R.drawable.ic_star_on
                    halfStars == 1 -> R.drawable.ic_star_half
                    else -> R.drawable.ic_star_off
                }
                Image(
                    painter = painterResource(id = star),
                    contentDescription = null,
                    modifier = Modifier.size(starSize),
                )
                // Each pass removes two half stars, so later stars see only what is left; once the
                // count reaches zero or below, every remaining star is off.
                halfStars -= 2
            }

            Spacer(modifier = Modifier.width(4.dp))

            // Rounds to one decimal in Float: 3.74 becomes 37.4, then 37, then 3.7f, shown as
            // "3.7". A whole rating such as 4 shows as "4.0".
            val n = rint(evaluate * 10) / 10
            Text(
                text = n.toString(),
                maxLines = 1,
                style = laxusTextStyle.copy(
                    color = UIColor.textRed,
                    fontSize = starTextSize,
                ),
            )
        }
    }
}

/**
 * With 0.3, rint(0.6) gives 1 half star, so the preview shows one half star, four empty stars and
 * "0.3".
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
    widthDp = 140,
)
@Composable
fun EvaluateStarsPreview() {
    LaxusMaterialTheme {
        EvaluateStars(0.3f, modifier = Modifier.padding(horizontal = 16.dp))
    }
}

/**
 * The caller's modifier comes before fillMaxWidth and background, so any padding it holds stays
 * outside the red rounded background.
 */
@Composable
fun NewArrivalLabel(
    textSize: TextUnit = 12.sp,
    modifier: Modifier = Modifier,
) {
    Text(
        text = stringResource(id = R.string.listitem_goods_catalog_new_item),
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = UIColor.textRed, shape = RoundedCornerShape(5.dp)),
        textAlign = TextAlign.Center,
        maxLines = 1,
        style = laxusTextStyle.copy(
            color = UIColor.white,
            fontSize = textSize,
            letterSpacing = (-0.51).sp,
        ),
    )
}

/**
 * The whole card is clickable with no ripple (indication is null), and the tap hands the same
 * ProductInfo back to onClick.
 */
@Composable
fun ProductItem(
    info: ProductInfo,
    referer: ProductListReferer? = null,
    values: PaddingValues = PaddingValues(horizontal = 16.dp),
    modifier: Modifier = Modifier,
    imageCallback: (ImageView) -> Unit = {},
    onClick: (ProductInfo) -> Unit = {},
) {
    val context = LocalContext.current
    Column(modifier = modifier
        .clickable(interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = { onClick(info) }),
        horizontalAlignment = Alignment.CenterHorizontally) {
        // The ImageView is created once and remembered. The AndroidView factory returns this same
        // instance, and it is also the view passed to BagAnimationFragment when the favorite
        // button is tapped.
        val imageView = remember { mutableStateOf(ImageView(context)) }
        Box(modifier = Modifier
            .padding(values)
            .aspectRatio(1f), contentAlignment = Alignment.TopCenter) {
            // The update block gives the view to imageCallback before loading mainImg, so the
            // callback always runs ahead of the load. onReset is empty, so a reused view keeps its
            // current state until update runs again.
            AndroidView(
                factory = { imageView.value },
                modifier = Modifier
                    .aspectRatio(1f)
                    .fillMaxSize(),
                onReset = {},
                update = { view ->
                    imageCallback(view)
                    view.load(info.mainImg)
                })
            // The 76dp badge is pinned to the top-left corner. It is drawn only when statusImg is
            // neither null nor empty.
            if (!info.statusImg.isNullOrEmpty()) {
                AsyncImage(
                    model = info.statusImg,
                    contentDescription = info.productName,
                    modifier = Modifier
                        .width(76.dp)
                        .height(76.dp)
                        .align(alignment = Alignment.TopStart))
            }
            // Layers take no modifier, so they take the Box's top-center alignment. They are drawn
            // in list order, so later URLs sit on top of earlier ones.
            info.stackImgUrlList?.forEach { url ->
                AsyncImage(model = url, contentDescription = info.productName)
            }
            // Seeded from info.favorite on first composition and not keyed on info. After that,
            // only the tap handler and the broadcast handler change it.
            var favorite by remember { mutableStateOf(info.favorite) }
            FavoriteButton(
                favorite,
                PaddingValues(8.dp),
                Modifier.align(Alignment.TopEnd),
                {
                    // When logged in, a tap on an item that is already a favorite flips the icon
                    // at once. A tap on a non-favorite leaves the icon unchanged here; it changes
                    // only when the broadcast handler below sets it.
                    if (MemberInfoUtil.isMemberLogined()) {
                        if (info.favorite) favorite = !favorite
                        DbgLog.d("FavoriteButton",
                            "onClick: ${info.productId} was ${info.favorite}")
                    }
                    // Runs whether or not the member is logged in. If no BagAnimationFragment
                    // instance exists, the safe call skips it.
                    BagAnimationFragment.instance?.saveFavoriteAddBagImage(info, imageView.value)
                    // Called on every tap, logged in or not, with 0 as the final argument.
                    NotificationUtils.notifyFavoriteClicked(context, info, referer, 0)
                },
            )
            // Matches on productId and writes the new value into both the shared info object and
            // the local state. This keeps the tap check above and later recompositions consistent.
            LocalBroadcastReceiver("LB_FavoriteChanged") { intent ->
                val product =
                    intent.getSerializableExtra("product_info") as? Serializable ?: return@LocalBroadcastReceiver
                // A broadcast with no extra, or with an extra that is not a ProductInfo, is
                // ignored.
                val favoriteProduct = product as? ProductInfo ?: return@LocalBroadcastReceiver
                // If the "favorite" extra is missing, the value falls back to false.
                val newFavorite = intent.getBooleanExtra("favorite", false)
                if (info.productId == favoriteProduct.productId) {
                    info.favorite = newFavorite
                    favorite = newFavorite
                }
            }
        }
        Text(
            text = info.brandName,
            modifier = Modifier.padding(top = 8.dp),
            style = MaterialTheme.typography.subtitle1.copy(fontSize = 14.sp,
                lineHeight = 21.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            text = info.productName,
            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp,
                lineHeight = 18.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // The reference price appears only when the item is not a time-sale banner and the member
        // is not a service user. A null or empty amount shows nothing.
        if (!info.isTimeSaleBanner && !MemberInfoUtil.isServiceInUser()) {
            info.amount?.let { if (it.isNotEmpty()) ReferencePrice(amount = it) }
        }
        // The 24dp padding only affects the new-arrival label, because the star Row builds its own
        // modifier and ignores this one.
        EvaluateStars(evaluate = info.evaluate, modifier = Modifier.padding(horizontal = 24.dp))
    }
}

/**
 * Gson fills ProductInfo from the JSON keys. With amount "120000" the preview shows a reference
 * price of 12, and with evaluate 2 it shows two full stars and three empty ones.
 */
@Preview(
    showBackground = true,
    backgroundColor = 0xFFFFFFFF,
)
@Composable
fun ProductItemPreview() {
    LaxusMaterialTheme {
        val gson = Gson()
        val jsonString =
            "{\"reserveFlg\":0,\"postedAt\":null,\"amount\":\"120000\",\"favFlg\":0,\"statusImg\":\"https:\\/\\/cdn.example\\/images\\/special_label\\/mini\\/special_label_sample.png\",\"images\":[],\"saleFlg\":3,\"postedDate\":null,\"evaluate\":2,\"type\":1,\"exhibitFlg\":0,\"brandName\":\"Sample Brand\",\"categoryId\":20001,\"stackImgUrls\":[\"https:\\/\\/cdn.example\\/images\\/sold_out_layer_mini.png\"],\"benefitFlg\":0,\"broughtFlg\":0,\"productId\":1015978,\"listingDrawFlg\":0,\"status\":2,\"discountRate\":0.0,\"reserveNum\":0,\"rank\":16839,\"commentFlg\":0,\"cof\":null,\"certificateTypeCodeList\":[3],\"productName\":\"M14225\",\"mainImg\":\"https:\\/\\/cdn.example\\/product\\/1015978\\/photo\\/1.jpg\",\"onSale\":true,\"sellingPrice\":120000,\"discountAmount\":0}"
        val product = gson.fromJson(jsonString, ProductInfo::class.java)
        ProductItem(info = product)
    }
}

/**
 * Divides the amount by 10000 and rounds up: "125000" gives 12.5, shown as 13. "0" gives 0, which
 * shows the investigating text, and a negative amount draws nothing.
 */
@Composable
fun ReferencePrice(amount: String, textSize: TextUnit = 12.sp) {
    SideEffect { DbgLog.d("ReferencePrice", "Compose: $amount") }

    val referencePrice: Int
    try {
        // toInt throws for non-digit text or values beyond Int range. The catch then returns
        // before anything is drawn.
        if (amount.toInt() < 0) return
        referencePrice = ceil(amount.toInt() / 10000.toDouble()).toInt()
    } catch (e: Exception) {
        return
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.Center,
    ) {
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(id = R.string.listitem_goods_catalog_reference_price),
                maxLines = 1,
                style = laxusTextStyle.copy(
                    color = UIColor.laxusGold,
                    fontSize = textSize,
                ),
            )

            // Any result that is not above zero, meaning an amount of 0, shows the investigating
            // string in place of a number.
            val refPrice =
                if (referencePrice > 0) stringResource(id = R.string.listitem_goods_catalog_cellhalf_currency,
                    referencePrice) else stringResource(id = R.string.listitem_goods_catalog_cellhalf_investigating)
            Text(
                text = refPrice,
                modifier = Modifier.padding(start = 4.dp),
                maxLines = 1,
                style = laxusTextStyle.copy(
                    color = UIColor.laxusGold,
                    fontSize = textSize,
                ),
            )
        }
    }
}
/**
 * Draws nothing when amount is missing, not numeric, or not above zero. A discountAmount that
 * cannot be parsed counts as 0, meaning no discount.
 */
@Composable
fun SalesPrice(amount: String, discountAmount: String, discountRate: String) {
    SideEffect { DbgLog.d("SalesPrice", "Compose: $amount/$discountAmount/$discountRate") }

    val price = amount.toIntOrNull() ?: 0
    if (price <= 0) return
    val discount = discountAmount.toIntOrNull() ?: 0

    val style = MaterialTheme.typography.subtitle2.copy(fontSize = 12.sp, lineHeight = 18.sp)
    ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
        // Only the amount reference is always placed; the other two are constrained only when a
        // discount is shown.
        val (texAmount, textDiscountAmount, textDiscountRate) = createRefs()
        Text(text = stringResource(id = R.string.listitem_goods_catalog_cellhalf_currency, price),
            modifier = Modifier.constrainAs(texAmount) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
            },
            maxLines = 1,
            style = when {
                // When discounted, the original price is struck through and the discount lines
                // appear beneath it.
                discount > 0 -> style.copy(textDecoration = TextDecoration.LineThrough)
                else -> style
            })
        if (discount > 0) {
            // Placed below the price and aligned to its end edge, so it lines up with the right
            // side of the price text.
            Text(text = stringResource(id = R.string.listitem_goods_catalog_cellhalf_discount_amount, discount),
                modifier = Modifier.constrainAs(textDiscountAmount) {
                    top.linkTo(texAmount.bottom)
                    end.linkTo(texAmount.end)
                },
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(color = UIColor.textRed,
                    fontSize = 12.sp,
                    lineHeight = 18.sp))
            // discountRate is passed to the format string as the caller's raw text; it is not
            // parsed.
            Text(text = stringResource(id = R.string.listitem_goods_catalog_cellhalf_discount_rate,
                discountRate),
                modifier = Modifier.constrainAs(textDiscountRate) {
                    top.linkTo(textDiscountAmount.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                maxLines = 1,
                style = MaterialTheme.typography.body1.copy(color = UIColor.textRed,
                    fontSize = 10.sp,
                    lineHeight = 15.sp))
        }
    }
}
