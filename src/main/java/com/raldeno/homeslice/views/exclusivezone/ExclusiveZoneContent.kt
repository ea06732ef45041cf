/*
 * Renders the exclusive-zone section: a title row with an optional tier badge and a subtitle, a
 * horizontally scrolling tab row, and the body of the selected tab. ExclusiveZoneContent owns the
 * selected tab index as one MutableState. TabLayout writes that state on clicks, and
 * ExclusiveZoneContent reads it to pick one entry from uiState.items. ItemContent then gives that
 * entry a box whose height comes from the screen width, and picks a composable by the entry's
 * concrete type. Click callbacks gain context on the way up, since ExclusiveZoneContent adds the
 * tab index and tab title, while impressions, tab clicks and scrolls go to the analytics_*
 * functions.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.text2
import com.raldeno.appkit.ui.compose.rememberSelectedIndexWithKey
import com.raldeno.appkit.ui.compose.mergeLineHeightStyle
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.compose.view.HorizontalDivider
import com.raldeno.appkit.ui.compose.view.LazyTabRow
import com.raldeno.appservice.user.UserTier
import com.raldeno.homeslice.models.AccessBenefitUiState
import com.raldeno.homeslice.models.ConfigurableTabUiState
import com.raldeno.homeslice.models.ExclusiveBrandsUiState
import com.raldeno.homeslice.models.ExclusiveZoneItemUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.homeslice.models.FashionConciergeUiState
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.ui.compose.PreviewMockUserHelper
import com.raldeno.pandakit.utils.ImpressionHelperLaunchedEffect

/**
 * Width-to-height ratio of one brand tile; ItemContent divides a tile's width by it to get the
 * tile's height, so a 163-wide tile is about 152 high.
 */
internal const val EXCLUSIVE_BRAND_RATIO = 1.072327f

@Composable
internal fun ExclusiveZoneContent(
    uiState: ExclusiveZoneUiState,
    resetKey: State<Int>,
    onItemClick: (Int, Int, String, String, String?, ExitInteraction.InteractionType) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = spacing_S, bottom = spacing_S + spacing_XS),
    ) {
        // The same MutableState is passed to TabLayout, which writes it, and is read below to
        // choose the item, so a tab click recomposes both the tab row and the body; it starts at
        // 0.
        val selectedIndex = rememberSelectedIndexWithKey(key = uiState.cacheKey, 0)
        // The key joins conciergeResults and userTier into one string, so a change in either gives
        // the effect a new key.
        ImpressionHelperLaunchedEffect(key = "${uiState.conciergeResults}:${uiState.userTier}") {
            analytics_onFashionConciergeLoaded(uiState)
        }
        TitleContent(uiState = uiState)
        TabLayout(uiState = uiState, selectedIndex = selectedIndex)
        // getOrNull covers a null list and an index past the end, such as index 3 after items
        // shrinks to two entries; then no body and no tab-shown event are produced instead of an
        // exception.
        uiState.items?.getOrNull(selectedIndex.value)?.let { uiStateItem ->
            ImpressionHelperLaunchedEffect(key = "${uiStateItem.title}:${uiState.userTier}") {
                analytics_onSelectedTabShown(tabName = uiStateItem.title)
            }
            // ItemContent only knows the item index inside its tab, so this lambda adds the tab
            // index, read at click time, and the tab title, with a null title sent as an empty
            // string.
            ItemContent(
                uiState = uiState,
                item = uiStateItem,
                resetKey = resetKey,
                onItemClick = { index, itemName, continueUrl, type ->
                    onItemClick(
                        selectedIndex.value,
                        index,
                        uiStateItem.title.orEmpty(),
                        itemName,
                        continueUrl,
                        type,
                    )
                }
            )
        }
    }
}

@Composable
private fun TabLayout(
    uiState: ExclusiveZoneUiState,
    selectedIndex: MutableState<Int>,
) {
    // Handed to LazyTabRow so the effect below can read the row's scrolling flags.
    val listState = rememberLazyListState()
    // The effect restarts each time the scrolling state changes. The scroll report is sent only
    // while it scrolls and can still scroll forward.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress && listState.canScrollForward) {
            analytics_onExclusiveZoneScrolled()
        }
    }
    LazyTabRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        values = PaddingValues(horizontal = spacing_S_PLUS, vertical = spacing_S),
        horizontal = Arrangement.spacedBy(spacing_M),
        tabList = uiState.titles,
        selectedIndex = selectedIndex.value,
        itemClickAction = { index, item ->
            if (selectedIndex.value != index) {
                // The inequality check above means tapping the tab that is already selected
                // neither writes the state nor reports a click.
                selectedIndex.value = index
                analytics_onExclusiveZoneTabClick(tabName = item)
            }
        },
        content = { index, item ->
            val style: TextStyle
            val color: Color
            if (selectedIndex.value == index) {
                style = textStyle.S_MINUS_Bold
                color = fill1
            } else {
                style = textStyle.S_MINUS
                color = Color.Transparent
            }
            Column(
                modifier = Modifier.width(IntrinsicSize.Max),
                verticalArrangement = Arrangement.spacedBy(spacing_XXS),
            ) {
                // The parent column is as wide as its widest child, so the underline below spans
                // exactly the label's width.
                Text(
                    text = item,
                    style = style.mergeLineHeightStyle(22.sp)
                )
                // Unselected tabs still draw this 2.dp divider, only transparent, so every tab
                // keeps the same height and labels do not shift when the selection moves.
                HorizontalDivider(color = color, thickness = 2.dp)
            }
        },
    )
}

@Composable
private fun TitleContent(
    uiState: ExclusiveZoneUiState
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing_S_PLUS)
            .padding(bottom = spacing_XS_PLUS),
        verticalArrangement = Arrangement.spacedBy(spacing_XXS),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS)
        ) {
            // weight with fill set to false lets the title and the badge shrink to share the row
            // without being stretched; a long title is cut to one line with an ellipsis.
            Text(
                modifier = Modifier.weight(1.0f, false),
                text = uiState.localizedTitle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = textStyle.S_MINUS_Bold
            )
            // userTier is used as a drawable resource id; when it is null no badge is drawn and
            // the title has the row to itself.
            uiState.userTier?.let {
                Image(
                    modifier = Modifier
                        .height(12.dp)
                        .weight(1.0f, false),
                    painter = painterResource(id = it),
                    contentDescription = ""
                )
            }
        }
        // A null subtitle becomes empty text, which still takes up its line in the column.
        Text(
            text = uiState.subTitle.orEmpty(),
            color = text2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = textStyle.S_PLUS
        )
    }
}

@Composable
private fun ItemContent(
    uiState: ExclusiveZoneUiState,
    item: ExclusiveZoneItemUiState,
    resetKey: State<Int>,
    onItemClick: (Int, String, String?, ExitInteraction.InteractionType) -> Unit
) {
    // screenWidthDp is the whole screen width, so the tile size ignores any narrower parent;
    // spacing .value gives Float dp, making width and height Floats.
    val screenWidth = LocalConfiguration.current.screenWidthDp
    // Two rows of tiles, each sized by the brand tile ratio
    val width = (screenWidth - spacing_S_PLUS.value * 2 - spacing_XXXS.value) / 2
    // If the screen were 360 with 16 side spacing and a 2 gap, width = (360 - 32 - 2) / 2 = 163
    // and height = 163 / 1.072327 * 2 + 2 ≈ 306.
    val height = width / EXCLUSIVE_BRAND_RATIO * 2 + spacing_XXXS.value
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height = height.dp)
    ) {
        // Each item type maps to its own composable; every branch receives the whole uiState,
        // resetKey and the narrowed click callback.
        when (item) {
            is ExclusiveBrandsUiState -> {
                ExclusiveBrandsContent(
                    uiState,
                    item,
                    resetKey,
                    onItemCLick = onItemClick
                )
            }

            is AccessBenefitUiState -> {
                AccessBenefitContent(
                    uiState,
                    item,
                    resetKey,
                    onItemClick = onItemClick
                )
            }

            is ConfigurableTabUiState -> {
                ConfigurableTabContent(
                    uiState,
                    item,
                    resetKey,
                    itemClick = onItemClick
                )
            }

            is FashionConciergeUiState -> {
                // When resultState is null nothing is drawn, but the box above still keeps its
                // computed height.
                item.resultState?.let { result ->
                    FashionConciergeContent(
                        uiState,
                        item,
                        resetKey,
                        itemsResult = result.value,
                        onItemClick = onItemClick
                    )
                }
            }
        }
    }
}

// The analytics_* functions below are reported by HomeFragmentAspect after they run:
// onTabSwitched, onExclusiveZoneStateUpdated2, onTabSourceCardAction, onExclusiveZoneItemImpressed
// and onExclusiveZoneStateUpdated.
private fun analytics_onExclusiveZoneTabClick(
    tabName: String
) {
}

/**
 * Internal rather than private, so other files in this module can call it.
 */
internal fun analytics_onExclusiveZoneScrolled() {
}

/**
 * tabName is nullable because the selected item's title may be null.
 */
private fun analytics_onSelectedTabShown(
    tabName: String?
) {
}

/**
 * Internal, so content composables in other files of the module can report an item impression with
 * the state, the tab name and the item index.
 */
internal fun analytics_onItemImpressed(
    uiState: ExclusiveZoneUiState,
    tabName: String?,
    itemIndex: Int
) {
}

private fun analytics_onFashionConciergeLoaded(
    uiState: ExclusiveZoneUiState
) {
}

@Preview
@Composable
private fun ExclusiveZoneContentPreview() {
    // The preview helpers run before the state is built so the preview gets the mock user, here at
    // the BRONZE tier.
    PreviewHelper()
    PreviewMockUserHelper(userTier = UserTier.BRONZE)
    val uiState = ExclusiveZoneUiState(
        subTitle = "探索您的会员专享内容",
        items = listOf(
            ExclusiveBrandsUiState(title = "贵宾专享品牌"),
            FashionConciergeUiState(title = "时尚礼宾", deepLink = ""),
            AccessBenefitUiState(title = "专属礼遇"),
            ConfigurableTabUiState(title = "会员活动")
        )
    )
    // Only serves as the State<Int> that resetKey needs; nothing in the preview changes it.
    val selectedIndex = remember { mutableStateOf(0) }
    // The click callback discards all six arguments, so taps in the preview have no effect.
    ExclusiveZoneContent(
        uiState = uiState,
        resetKey = selectedIndex,
        onItemClick = { _, _, _, _, _, _ -> }
    )
}
