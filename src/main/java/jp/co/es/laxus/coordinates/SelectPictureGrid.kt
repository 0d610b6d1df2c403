/*
 * Shows a photo picker. A header row names the current bucket, and a three-column grid puts a
 * camera entry first and the view model's photos after it. SelectPictureGrid collects
 * CoordViewModel's uiState and adds a placeholder item whose uri is Uri.EMPTY at the front. It
 * keeps the selected uri in local state and reports item taps, header taps and errors through
 * callbacks. SelectPictureGridContent connects those callbacks to the activity: the camera entry
 * opens the camera, a photo starts cropping, the header opens the bucket dialog and errors show a
 * message. PhotoItem draws one square cell.
 */
package jp.co.es.laxus.coordinates

import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest
import jp.co.es.laxus.R
import jp.co.es.laxus.camera.LegacyCameraActivity
import jp.co.es.laxus.compose.UIColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SelectPictureGrid(
    viewModel: CoordViewModel,
    onClickItem: (PhotoItem) -> Unit,
    onClickBucket: () -> Unit,
    onError: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Each new uiState recomposes this function, so every value below is rebuilt from the latest
    // state.
    val uiState by viewModel.uiState.collectAsState()
    val targetBucket = uiState.targetBucket

    // When no bucket has been chosen, targetBucket is null and the generic photos label is shown.
    val title = targetBucket?.name ?: stringResource(R.string.menu_coord_photos)
    // The list is copied on every composition so the camera placeholder can be inserted without
    // changing the view model's list. Grid index 0 is therefore the camera and photos start at
    // index 1.
    val items = uiState.items.toMutableList()

    val nestedScrollInteropConnection = rememberNestedScrollInteropConnection()

    val coroutineScope = rememberCoroutineScope()
    val state = rememberLazyGridState()
    var selectedUri by remember { mutableStateOf(Uri.EMPTY) }

    // 先頭はカメラ用の項目.
    items.add(0, PhotoItem(uri = Uri.EMPTY))

    // 未選択なら先頭の写真を選択する.
    LaunchedEffect(items.size) {
        // This runs on the first composition and whenever the item count changes. A size above 1
        // means at least one real photo exists; a bucket with no photos gives size 1 and selects
        // nothing. Because it only acts while nothing is selected, a growing list keeps the user's
        // pick. The onClickItem call means the first photo is also handed on, for example to
        // cropping.
        if (selectedUri == Uri.EMPTY && items.size > 1) {
            val defItem = items[1]
            selectedUri = defItem.uri
            onClickItem(defItem)
        }
    }

    // This runs on the first composition and on every bucket change. Unlike the effect above, it
    // replaces any existing selection with the first photo of the list that was current when it
    // launched.
    LaunchedEffect(targetBucket) {
        // 先頭にスクロール.
        state.scrollToItem(0)
        if (items.size > 1) {
            val defItem = items[1]
            selectedUri = defItem.uri
            onClickItem(defItem)
        }
    }

    // Keyed on the flag, so onError fires once when isError turns true, including at first
    // composition, and does not fire again while it stays true.
    LaunchedEffect(uiState.isError) {
        if (uiState.isError) {
            onError()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and arrow share one clickable area of 40dp height, widened by the padding.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .height(40.dp)
                .padding(start = 16.dp, end = 16.dp)
                .clickable {
                    onClickBucket()
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = title,
                style = MaterialTheme.typography.body1.copy(
                    color = UIColor.white,
                    fontWeight = FontWeight.Black
                )
            )
            Image(
                painter = painterResource(id = R.drawable.ic_arrow_drop_down),
                contentDescription = title,
                modifier = Modifier
                    .padding(start = 4.dp)
            )
        }

        // The caller's modifier goes on the grid, not the Column. The nested scroll connection
        // passes the grid's scroll to an enclosing View-based scrolling parent.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = modifier
                .nestedScroll(nestedScrollInteropConnection),
            state = state,
            contentPadding = PaddingValues(top = 1.dp, bottom = 64.dp),
            reverseLayout = false,
            verticalArrangement = Arrangement.spacedBy(1.dp),
            horizontalArrangement = Arrangement.spacedBy(1.dp),
            content = {
                items(items) { photoItem ->
                    val indexOf = items.indexOf(photoItem)

                    // indexOf matches the grid index because the grid is built from this same
                    // list, camera included. With duplicate equal items, it returns the first
                    // match.
                    Box(
                        modifier = Modifier.clickable(
                            onClick = {
                                selectedUri = photoItem.uri
                                coroutineScope.launch {
                                    // The scroll waits 200 ms inside its own coroutine. The click
                                    // handler does not wait, so onClickItem runs at once, before
                                    // the scroll starts.
                                    delay(200)
                                    // Scrolls so the tapped cell becomes the first visible item.
                                    state.animateScrollToItem(index = indexOf)
                                }
                                onClickItem(photoItem)
                            }
                        )
                    ) {
                        PhotoItem(item = photoItem, selected = photoItem.uri == selectedUri)
                    }
                }
            },
        )
    }
}

/**
 * 写真選択画面のグリッド。先頭のカメラ項目はカメラを起動し、写真は切り抜き枠へ読み込む
 */
@Composable
fun SelectPictureGridContent(activity: SelectPictureActivity) {
    // The activity's view model, so the bucket dialog's choice shows up here.
    val viewModel = hiltViewModel<CoordViewModel>(activity)
    SelectPictureGrid(
        viewModel = viewModel,
        onClickItem = { item ->
            if (item.uri == Uri.EMPTY) {
                // Uri.EMPTY marks the camera placeholder, so this tap launches the camera activity
                // instead of cropping.
                activity.startIntentShotCamera.launch(LegacyCameraActivity.newInstanceCoord(activity, null))
            } else {
                // Every other item is a real photo and goes to cropping.
                activity.startCrop(item)
            }
        },
        onClickBucket = {
            SelectPictureBucketDialogFragment.newInstance()
                .show(activity.supportFragmentManager, "select_picture_bucket_dialog")
        },
        onError = {
            activity.showErrorMessage(R.string.coord_select_picture_error)
        },
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * The cell takes its width from the grid column, and aspectRatio(1f) makes its height equal, so
 * every cell is square.
 */
@Composable
fun PhotoItem(item: PhotoItem, selected: Boolean = false) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
            .background(UIColor.laxusGrayScale5)
    ) {
        if (item.uri == Uri.EMPTY) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(UIColor.white),
                contentAlignment = Alignment.Center
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_camera_large),
                    contentDescription = null
                )
            }
        } else {
            // Coil loads the image asynchronously with disk caching. Crop fills the square and
            // trims the longer side, and the gray background shows until the load finishes.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(item.uri)
                    .crossfade(true)
                    .diskCachePolicy(CachePolicy.ENABLED)
                    .build(),
                contentDescription = item.name,
                alignment = Alignment.Center,
                contentScale = ContentScale.Crop
            )
        }
        // 選択中は白い半透明を重ねる.
        if (selected) {
            // This overlay is drawn last, so it sits above either the camera icon or the photo.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(UIColor.white.copy(alpha = 0.5f))
            )
        }
    }
}
