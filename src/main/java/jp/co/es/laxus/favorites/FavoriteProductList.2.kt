package jp.co.es.laxus.favorites

import android.widget.ImageView
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.tooling.preview.Preview
import jp.co.es.laxus.analytics.KarteProductListRecorder
import jp.co.es.laxus.compose.LaxusMaterialTheme
import jp.co.es.laxus.home.BagAnimationFragment
import jp.co.es.laxus.models.entity.ProductInfo
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

@Preview(showBackground = true)
@Composable
fun FavoriteProductListPreview() {
    LaxusMaterialTheme {
    }
}

@Composable
fun FavoriteProductListRecordHandler(
    recorder: KarteProductListRecorder,
    imageMap: Map<ProductInfo, ImageView>,
    scrollState: LazyGridState
) {
    if (!KarteProductListRecorder.enabled) {
        return
    }
    // Without a BagAnimationFragment instance, nothing is recorded and neither effect is started.
    val fragment = BagAnimationFragment.instance ?: return
    val parentView = LocalView.current

    // Records the visible products each time the grid's scroll position changes
    LaunchedEffect(scrollState) {
        // Only a change of the first visible index emits, so scrolling within the same top item
        // records nothing. Identical index/offset lists are also dropped before recording.
        snapshotFlow { scrollState.firstVisibleItemIndex }
            .map { scrollState.layoutInfo.visibleItemsInfo.map { item -> item.index to item.offset } }
            .distinctUntilChanged()
            .collect { offsets ->
                recorder.onRecord(
                    offsets = offsets,
                    imageMap = imageMap,
                    fragment = fragment,
                    parentView = parentView
                )
            }
    }
    // Cancels the recorder when this handler leaves composition or the lifecycle owner changes.
    DisposableEffect(LocalLifecycleOwner.current) {
        onDispose {
            recorder.cancel()
        }
    }
}
