/*
 * Renders the header above the home product list: the page title, an available-only toggle, a sort
 * selector and a narrow-down link. Local Compose state is seeded once from the view model. The
 * toggle writes its value back through the view model and triggers a reload. The sort sheet and
 * the filter screen are shown as fragments on the hosting FragmentActivity. Every control is
 * disabled while isLocked is true.
 */
package jp.co.es.laxus.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import jp.co.es.laxus.R
import jp.co.es.laxus.home.HomeFilterFragment
import jp.co.es.laxus.search.HomeFilterViewModel
import jp.co.es.laxus.home.HomeFilterSortOrderDialogFragment

/**
 * ホームの商品一覧の上に置く、ページ名と絞り込み機能の行
 * (レンタル可能なバッグのみ表示、並び替え、絞り込み)
 *
 * The settings are the ones stored for the home lists, so they apply to every page and the row
 * keeps its state when the page changes; each change is stored, sent to Karte and the lists are
 * told to reload.
 *
 * @param isLocked trueの間は操作できない
 * @param currentPosition 表示中のページの位置
 * @param pageName 表示中のページ名
 * @param model ホームの絞り込みのViewModel
 */
@Suppress("UNUSED_PARAMETER")
@Composable
fun HomeFilterFunctionRow(
    isLocked: Boolean,
    currentPosition: Int,
    pageName: String,
    model: HomeFilterViewModel,
) {
    // The composition's Context is needed to reach the FragmentActivity for both dialogs, and it
    // is also passed to the view model's reload call.
    val context = LocalContext.current
    // remember has no keys, so these values come from the view model only on first composition.
    // Later changes in the model are not picked up while the row stays composed, so every write
    // here must update both the local state and the model.
    val isChecked = remember { mutableStateOf(model.isHomeAvailableOnly) }
    // The index is passed to the sort sheet as its initial selection each time the sheet is
    // opened.
    val selectedIndex = remember { mutableIntStateOf(model.homeSortOrderIndex) }
    // getOrElse keeps an out-of-range stored index from throwing. With three titles and a stored
    // index of 5, the label is simply blank.
    val sortTitle = remember {
        mutableStateOf(model.homeSortOrderTitleList.getOrElse(model.homeSortOrderIndex) { "" })
    }
    // Both the row's toggleable and the RadioButton use this lambda, so every path does the same
    // steps in the same order. It updates local state so the button redraws, stores the choice,
    // passes it to sendHomeFilterInfoIsReserved, and then reloads the list.
    val onCheckedChange: (Boolean) -> Unit = { value ->
        isChecked.value = value
        model.putHomeAvailableState(value)
        model.sendHomeFilterInfoIsReserved(value)
        model.refreshHomeProductList(context)
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(UIColor.white)
    ) {
        // Long page names are cut to one line with an ellipsis, so the controls row below keeps
        // its place.
        Text(
            text = pageName,
            style = MaterialTheme.typography.subtitle1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp)
        )
        // The fixed 44dp height gives all three controls the same touch height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the toggle whatever width the sort and narrow-down controls leave.
            // toggleable makes the whole label area tappable and hands the negated value to
            // onCheckedChange.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .toggleable(
                        value = isChecked.value,
                        enabled = !isLocked,
                        role = Role.RadioButton,
                        onValueChange = onCheckedChange
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The circle has its own onClick that flips the value through the same lambda.
                // Unlike a usual radio button, tapping it while selected turns the filter off.
                RadioButton(
                    selected = isChecked.value,
                    onClick = { onCheckedChange(!isChecked.value) },
                    enabled = !isLocked,
                    colors = RadioButtonDefaults.colors(
                        selectedColor = UIColor.laxusGold,
                        unselectedColor = UIColor.laxusGrayScale2,
                        disabledColor = UIColor.laxusGrayScale2
                    ),
                    modifier = Modifier.size(24.dp)
                )
                Text(
                    text = stringResource(id = R.string.show_only_available_bags),
                    style = MaterialTheme.typography.subtitle2.copy(fontSize = 12.sp, lineHeight = 18.sp),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
            // 並び替え: the sheet reports the chosen index back through HomeFilterResultListener.
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clickable(enabled = !isLocked) {
                        // Showing a dialog needs a FragmentManager. If the context is not a
                        // FragmentActivity, the tap does nothing.
                        val activity = context as? FragmentActivity ?: return@clickable
                        // The sheet gets the full title list and the currently remembered index.
                        val dialog = HomeFilterSortOrderDialogFragment.newInstance(
                            model.homeSortOrderTitleList,
                            selectedIndex.intValue
                        )
                        // The listener is registered before show, with the activity as lifecycle
                        // owner and the same string as the show tag as its key. Registering again
                        // on each tap replaces the previous listener for that key.
                        activity.supportFragmentManager.setFragmentResultListener(
                            "home_filter_sort_order_dialog",
                            activity,
                            HomeFilterResultListener(model, context, sortTitle, selectedIndex)
                        )
                        dialog.show(activity.supportFragmentManager, "home_filter_sort_order_dialog")
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label follows the remembered sortTitle, so it changes only when that state
                // is written.
                Text(
                    text = sortTitle.value,
                    style = MaterialTheme.typography.subtitle2.copy(
                        color = UIColor.laxusGold,
                        fontSize = 12.sp,
                        lineHeight = 18.sp
                    ),
                    maxLines = 1,
                    modifier = Modifier.padding(start = 8.dp)
                )
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    tint = UIColor.laxusGold
                )
            }
            // A 1dp by 8dp gold bar separates the sort control from the narrow-down link.
            Box(
                modifier = Modifier
                    .padding(start = 8.dp)
                    .width(1.dp)
                    .height(8.dp)
                    .background(UIColor.laxusGold)
            )
            // 絞り込み
            Text(
                text = stringResource(id = R.string.search_action_narrow_down),
                style = MaterialTheme.typography.subtitle2.copy(
                    color = UIColor.laxusGold,
                    fontSize = 12.sp,
                    lineHeight = 18.sp
                ),
                maxLines = 1,
                modifier = Modifier
                    .clickable(enabled = !isLocked) {
                        // The current value of homeFilterInfo is passed in. No result listener is
                        // registered for this screen here, unlike the sort sheet.
                        val activity = context as? FragmentActivity ?: return@clickable
                        HomeFilterFragment.newInstance(model.homeFilterInfo.value)
                            .show(activity.supportFragmentManager, "home_filter")
                    }
                    .padding(start = 8.dp)
            )
        }
    }
}
