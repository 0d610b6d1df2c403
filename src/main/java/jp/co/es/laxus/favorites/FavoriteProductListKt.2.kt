package jp.co.es.laxus.favorites

import android.widget.ImageView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import coil.compose.AsyncImage
import jp.co.es.laxus.compose.OnLifecycleEvent
import jp.co.es.laxus.home.BagAnimationFragment
import jp.co.es.laxus.home.BagAnimationViewModel
import jp.co.es.laxus.models.entity.ProductInfo
import jp.co.es.laxus.models.entity.TimeSaleInfo
import jp.co.es.laxus.utils.DbgLog
import jp.co.es.laxus.utils.SinglePgFmtUtils
import kotlinx.coroutines.delay

@Composable
fun FavoriteBagAnimationHandler(
    enable: Boolean = true,
    imageMap: Map<ProductInfo, ImageView>,
    scrollState: LazyGridState
) {
    SideEffect { DbgLog.d("FavoriteBagAnimationHandler", "compose: FavoriteBagAnimationHandler enable=$enable") }
    // If the view model cannot be obtained, the failure is swallowed and the handler stays inert
    // instead of crashing the screen.
    val bagAnimationViewModel: BagAnimationViewModel? = runCatching {
        hiltViewModel<BagAnimationViewModel>()
    }.getOrNull()
    val bagAnimationSetting = bagAnimationViewModel?.bagAnimationSetting ?: false
    val fragment = BagAnimationFragment.instance
    if (enable && bagAnimationSetting && bagAnimationViewModel != null && fragment != null) {
        // Starts at ON_ANY so nothing plays until a real ON_RESUME has been observed.
        var event by remember { mutableStateOf(Lifecycle.Event.ON_ANY) }
        OnLifecycleEvent { _, ev -> event = ev }
        val rootView = LocalView.current
        // Keyed on the lifecycle owner, so the loop restarts with a new owner and is cancelled
        // when this leaves composition.
        LaunchedEffect(LocalLifecycleOwner.current) {
            delay(3000)
            // Poll periodically and play the bag animation on one visible product image
            while (true) {
                DbgLog.d("FavoriteBagAnimationHandler", "check animation")
                // While the grid scrolls, checks are skipped and retried after 3000 ms, so
                // visibility is never measured mid-scroll.
                if (!scrollState.isScrollInProgress) {
                    val fragmentInfo = SinglePgFmtUtils.getFragment()
                    if (fragmentInfo is FavoriteTopFragment
                        && event == Lifecycle.Event.ON_RESUME) {
                        bagAnimationViewModel.printDebugBagAnimation()
                        if (bagAnimationViewModel.isBagAnimationPeriodOver) {
                            val targetImageMap = imageMap.filter { it: Map.Entry<ProductInfo, ImageView> ->
                                DbgLog.d("FavoriteBagAnimationHandler", "check ${it.key.productId}: ${it.value}")
                                val productImg = it.value
                                val isContained = fragment.isVisibleImage(rootView, productImg, false)
                                val pageNo = it.key.eventFavoritePage
                                // Only products with a positive event page and a non-empty
                                // transparent image qualify, since both are passed on to
                                // startAnimation.
                                val hasImageCaption = pageNo > 0 && !it.key.transpImg.isNullOrEmpty()
                                isContained && hasImageCaption
                            }
                            if (targetImageMap.isNotEmpty()) {
                                // One qualifying visible image is picked at random each time.
                                val key = targetImageMap.toList().random()
                                if (fragment.startAnimation(
                                        key.first.eventFavoritePage,
                                        key.first,
                                        key.second,
                                        false
                                    )
                                ) {
                                    // The period restarts only when startAnimation reports
                                    // success, so a failed start is retried on the next check.
                                    bagAnimationViewModel.setBagAnimationPeriodStart()
                                }
                            }
                        }
                    }
                    kotlinx.coroutines.delay(BagAnimationFragment.TIME_CHECK_INTERVAL)
                } else {
                    kotlinx.coroutines.delay(3000)
                }
            }
        }
    }
}

@Composable
fun FavoriteBannerCell(item: TimeSaleInfo, onClick: () -> Unit = {}) {
    AsyncImage(model = item.thumbnail,
        contentDescription = item.title,
        modifier = Modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = rememberRipple(bounded = true),
            onClick = onClick
        ),
        contentScale = ContentScale.FillWidth
    )
}
