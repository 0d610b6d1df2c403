/*
 * Draws a comparison panel for bags. The panel has a grab bar, a title row with a favorite action,
 * and a horizontal row holding one cell for each CompareInfo. The favorite action runs through the
 * view model in order: a login check, then folder selection through a callback, then a confirm
 * dialog, and finally a coroutine that calls addOrMoveFavorite with the whole compareItems list.
 * Three remembered state values (selectedCategory, showConfirmDialog, showNetworkError) carry the
 * click handler's outcome to the two dialogs declared after the Surface. Each cell is built by
 * CompareInfoCell from CompareInfoHeader, CompareInfoBody and BagWeightGraph. Vertical scrolling
 * of the list area is reported to the caller through NotifierOnScrollToTop.
 */
package jp.co.es.laxus.favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import jp.co.es.laxus.R
import jp.co.es.laxus.compose.DividerLine
import jp.co.es.laxus.compose.NetworkErrorAlertDialog
import jp.co.es.laxus.compose.NotifierOnScrollToTop
import jp.co.es.laxus.compose.UIColor
import jp.co.es.laxus.home.EvaluateStars
import jp.co.es.laxus.models.entity.CompareInfo
import jp.co.es.laxus.models.entity.FavoriteCategory

import kotlinx.coroutines.launch

/**
 * The caller owns compareItems, and this composable only forwards taps through onClickItem and
 * onDeleteItem. A deleted item therefore disappears only when the caller recomposes this with a
 * new list. onScrollToTop receives whatever NotifierOnScrollToTop reports for the inner scroll
 * state.
 */
@Composable
internal fun CompareBagDialog(
    compareItems: List<CompareInfo>,
    viewModel: FavoriteViewModel,
    onClickItem: (CompareInfo) -> Unit,
    onDeleteItem: (CompareInfo) -> Unit,
    onScrollToTop: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    // The scope is tied to this composition, so an addOrMoveFavorite call launched from the
    // confirm button is cancelled if the composable leaves composition before the call finishes.
    val coroutineScope = rememberCoroutineScope()
    // This keeps FavoriteCategory(-999) until a folder is chosen. The confirm dialog reads its
    // name on every recomposition, but that dialog is only made visible after the selection
    // callback has assigned the chosen category.
    var selectedCategory by remember { mutableStateOf(FavoriteCategory(-999)) }
    var showConfirmDialog by remember { mutableStateOf(false) }
    // Two paths set this flag: a null category from selectTargetFolder and a failed
    // addOrMoveFavorite result. Both open the same dialog, and only that dialog's dismiss clears
    // the flag.
    var showNetworkError by remember { mutableStateOf(false) }

    // The dim Surface fills the area around the white Column, so the Column's 5dp rounded top
    // corners stand out against the dim colour.
    Surface(color = UIColor.dimBackground) {
        Column(
            modifier =
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
                .background(UIColor.white),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Grab bar: RoundedCornerShape(50) is a percentage, so on this 60x4 dp box each corner
            // has a 2dp radius, which turns the box into a pill.
            Box(
                modifier =
                Modifier
                    .width(60.dp)
                    .height(4.dp)
                    .clip(RoundedCornerShape(50))
                    .background(UIColor.laxusGrayScale2),
            )
            Spacer(modifier = Modifier.height(24.dp))
            // Both texts share one Box, so the title centres on the full width while the favorite
            // label sits at the end on its own, without pushing the title aside.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                Text(
                    text = stringResource(R.string.listitem_compare_bag_ui_title),
                    modifier = Modifier.align(alignment = Alignment.Center),
                    style = MaterialTheme.typography.subtitle2.copy(fontSize = 14.sp, lineHeight = 20.sp),
                )
                // Because clickable comes before padding, the 16dp padding on each side also
                // belongs to the touch target.
                Text(
                    text = stringResource(R.string.listitem_compare_bag_ui_favorite),
                    modifier =
                    Modifier
                        .align(Alignment.CenterEnd)
                        .clickable {
                            // ログイン情報が存在しない場合は処理を中段してログインを開始する(falseが返ってきたら処理継続)
                            if (viewModel.startLoginIfNeeded()) {
                                return@clickable
                            }

                            // The result comes back through a callback, not a return value. A null
                            // category counts as a failure and shows the network error instead of
                            // doing nothing.
                            viewModel.selectTargetFolder { category ->
                                // お気に入りのカテゴリーが選択されなかったときの処理
                                if (category == null) {
                                    showNetworkError = true
                                    return@selectTargetFolder
                                }

                                // The category is assigned before the flag is raised, so the
                                // recomposition that shows the dialog already formats the chosen
                                // folder's name into its message.
                                selectedCategory = category
                                showConfirmDialog = true
                            }
                        }
                        .padding(start = 16.dp, end = 16.dp),
                    style = MaterialTheme.typography.body1.copy(color = UIColor.laxusBlack, fontSize = 14.sp, lineHeight = 20.sp),
                )
            }
            // One ScrollState is shared by verticalScroll below and NotifierOnScrollToTop, so the
            // notifier sees exactly the offsets the user scrolls.
            val scrollState: ScrollState = rememberScrollState()
            Column(
                modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = 32.dp)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                LazyRow(
                    contentPadding = PaddingValues(start = 16.dp, end = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Cells are addressed by index with no key, so after a deletion the later
                    // items shift left and each slot's remembered state stays with its position.
                    items(compareItems.size) {
                        val compareInfo = compareItems[it]
                        CompareInfoCell(
                            info = compareInfo,
                            onClick = { onClickItem(compareInfo) },
                            onDelete = { onDeleteItem(compareInfo) },
                        )
                    }
                }
            }
            // ScrollStateの変更を確認して上スクロールのイベント発行を行う
            NotifierOnScrollToTop(scrollState = scrollState, onScrollToTop = onScrollToTop)
        }
    }
    // The dialogs are composed beside the Surface and are shown or hidden only by their flags, so
    // they stay in the tree while hidden.
    FavoriteConfirmAlertDialog(
        showDialog = showConfirmDialog,
        icon = "🚚",
        title = stringResource(id = R.string.favorite_dialog_question_move_bag),
        message = stringResource(id = R.string.favorite_dialog_move_to, selectedCategory.name),
        onConfirm = {
            showConfirmDialog = false

            coroutineScope.launch {
                // The whole compareItems list goes to the target category in one call, and the
                // returned Result picks which branch below runs.
                val result = viewModel.addOrMoveFavorite(targetCategory = selectedCategory, compareItems = compareItems)
                result.onSuccess {
                    // お気に入り追加成功ダイアログ表示
                    val message = context.getString(R.string.listitem_compare_bag_add_favorite_success)
                    viewModel.showInformationDialog(message)
                }.onFailure {
                    showNetworkError = true
                }
            }
        },
        onCancel = {
            showConfirmDialog = false
        },
    )

    NetworkErrorAlertDialog(
        showDialog = showNetworkError,
        message = stringResource(R.string.FavoriteCatsTask_4),
        onDismissRequest = { showNetworkError = false },
    )
}

/**
 * Composable
 * 属性のラベルテキスト
 * @param text テキスト
 */
@Composable
fun CompareInfoHeader(text: String) {
    // A label is cut to one line with an ellipsis, so long translations never change the height of
    // a row.
    Text(
        text = text,
        modifier = Modifier.padding(top = 8.dp),
        style = MaterialTheme.typography.body1.copy(color = UIColor.laxusGrayScale5, fontSize = 12.sp, lineHeight = 18.sp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Composable
 * 属性のテキスト
 * @param text テキスト
 */
@Composable
fun CompareInfoBody(text: String) {
    // A blank value such as "" or "  " is shown as "-", so every attribute row still takes up one
    // line and the rows line up across neighbouring cells.
    val str = text.ifBlank { "-" }
    Text(
        text = str,
        modifier = Modifier.padding(top = 4.dp),
        style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, lineHeight = 18.sp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Composable
 * バックの重量
 * @param weight バック重量
 * @param modifier モディファイア
 */
@Composable
@Suppress("MagicNumber")
fun BagWeightGraph(
    weight: Int,
    modifier: Modifier = Modifier,
) {
    // Only 1 to 4 get their own drawable. Every other value, for example 0, -1 or 9, falls to
    // weight_05.
    val resourceId =
        when (weight) {
            1 -> R.drawable.weight_01
            2 -> R.drawable.weight_02
            3 -> R.drawable.weight_03
            4 -> R.drawable.weight_04
            else -> R.drawable.weight_05
        }

    Row(
        modifier = modifier.fillMaxWidth().wrapContentHeight(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.listitem_compare_bag_ui_light),
            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, lineHeight = 18.sp),
        )
        // weight(1f) gives the image all the width left between the two labels. Its content
        // description is the raw number, for example "3".
        Image(
            painter = painterResource(resourceId),
            modifier = Modifier.weight(1f),
            contentDescription = weight.toString(),
        )
        Text(
            text = stringResource(id = R.string.listitem_compare_bag_ui_heavy),
            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, lineHeight = 18.sp),
        )
    }
}

@Composable
fun CompareInfoCell(
    info: CompareInfo,
    onClick: () -> Unit = {},
    onDelete: () -> Unit = {},
) {
    // Every cell is a fixed 140dp wide. indication = null removes the press ripple, and the
    // interaction source is remembered once per cell.
    Column(
        modifier =
        Modifier
            .width(140.dp)
            .wrapContentHeight()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Box {
            AsyncImage(
                model = info.bagUrl,
                contentDescription = info.productName,
                modifier =
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
            // The button sits over the top-end corner of the bag image and calls onDelete
            // directly. Its icon comes from the shared lambda1 content.
            IconButton(
                modifier = Modifier.align(Alignment.TopEnd),
                onClick = onDelete,
                content = ComposableSingletonsCompareBagDialogFragmentKt.lambda1,
            )
        }
        // The padding comes before the border, so the outline is drawn inside it: 140 - 32 = 108dp
        // wide and 26dp high. The 13dp corner radius is half that height, which gives fully round
        // ends.
        Box(
            modifier =
            Modifier
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .height(26.dp)
                .border(1.dp, UIColor.laxusGold, RoundedCornerShape(13.dp))
                .clip(RoundedCornerShape(13.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // TODO: バッグ詳細へリンク
            Text(
                text = "バッグ詳細",
                style =
                MaterialTheme.typography.button.copy(
                    color = UIColor.laxusGold,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                ),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        // マネキン画像
        info.mannequinUrl?.takeIf { it.isNotEmpty() }?.let {
            // This image appears only when mannequinUrl is non-null and non-empty. Without it the
            // text below moves up, so cells in the row can differ in height.
            AsyncImage(
                model = it,
                contentDescription = info.productName,
                modifier =
                Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .aspectRatio(1f),
            )
        }

        // ブランド名
        Text(
            text = info.brandName,
            modifier =
            Modifier
                .padding(top = 8.dp)
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.subtitle2.copy(fontSize = 14.sp, lineHeight = 20.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // 商品名
        val productName = info.productName ?: ""
        // A null product name becomes an empty line, unlike CompareInfoBody, which would show "-".
        Text(
            text = productName
            ,
            modifier =
            Modifier
                .padding(bottom = 8.dp)
                .align(Alignment.CenterHorizontally),
            style = MaterialTheme.typography.body1.copy(fontSize = 12.sp, lineHeight = 18.sp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // The divider separates the name block from the attribute list. The attributes follow in a
        // fixed order of header then value, so they line up across cells.
        DividerLine(modifier = Modifier.padding(top = 8.dp, bottom = 8.dp))

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_size))
        CompareInfoBody(text = info.size)

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_weight))
        // info.weight goes straight to BagWeightGraph, which picks one of five drawables from it.
        BagWeightGraph(weight = info.weight, modifier = Modifier.padding(top = 4.dp))

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_category))
        CompareInfoBody(text = info.categoryName)

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_material))
        CompareInfoBody(text = info.material)

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_detail))
        CompareInfoBody(text = info.detail)

        CompareInfoHeader(text = stringResource(id = R.string.listitem_compare_bag_ui_evaluation))
        // 星評価
        EvaluateStars(
            info.evaluation,
            horizontalArrangement = Arrangement.Start,
        )

        // The trailing 60dp gap leaves room under the star rating at the bottom of the scrolled
        // content.
        Spacer(modifier = Modifier.height(60.dp))
    }
}
