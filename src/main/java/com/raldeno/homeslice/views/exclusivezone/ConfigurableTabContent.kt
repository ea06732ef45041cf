/*
 * Shows one configurable tab of the exclusive zone as a horizontal row of cover cards and reports
 * analytics from it. The list state is tied to the tab's key, and the start of a scroll sends one
 * scroll event. Each card sends impressions through a visibility modifier keyed by resetKey, and a
 * tap goes to itemClick with the card's index, title, deep link and the IMAGE interaction type.
 */
package com.raldeno.homeslice.views.exclusivezone

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.onMoreThanHalfVisible
import com.raldeno.appkit.ui.compose.rememberLazyListStateWithKey
import com.raldeno.homeslice.models.ConfigurableTabUiState
import com.raldeno.homeslice.models.CoverCardUiState
import com.raldeno.homeslice.models.ExclusiveZoneUiState
import com.raldeno.pandakit.analytics.ExitInteraction
import com.raldeno.pandakit.ui.compose.PreviewMockUserHelper

/**
 * resetKey is passed as a State rather than an Int, so the lambda below reads its current value
 * each time it runs instead of a value captured at composition.
 */
@Composable
fun ConfigurableTabContent(
    uiState: ExclusiveZoneUiState,
    itemUiState: ConfigurableTabUiState,
    resetKey: State<Int>,
    itemClick: (Int, String, String?, ExitInteraction.InteractionType) -> Unit,
) {
    // A separate list state is kept for each tab key
    val listState = key(itemUiState.exclusiveZoneKey) {
        rememberLazyListStateWithKey(itemUiState.exclusiveZoneKey)
    }

    // The effect restarts only when the scrolling state changes, and reports only when it becomes
    // true, so a change to false sends nothing.
    LaunchedEffect(listState.isScrollInProgress) {
        if (listState.isScrollInProgress) {
            analytics_onExclusiveZoneScrolled()
        }
    }

    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        state = listState,
        contentPadding = PaddingValues(
            horizontal = spacing_S_PLUS,
        ),
        horizontalArrangement = Arrangement.spacedBy(spacing_XXXS),
    ) {
        val items = itemUiState.items
        // Indices follow the order of itemUiState.items, so the index sent with impressions and
        // clicks is the card's position in that list.
        itemsIndexed(
            items,
            key = { index, item -> item.toString() }) { index, item ->
            val listenVisibleModifier = Modifier.onMoreThanHalfVisible(
                keyProvider = { resetKey.value },
            ) {
                // The impression carries the zone state, this tab's title and the card's position,
                // for example index 2 for the third card.
                analytics_onItemImpressed(uiState, itemUiState.title, index)
            }
            // The card's own click is mapped to the outer four-argument callback, and deepLink may
            // be null and is passed on as it is.
            CoverCardContent(modifier = listenVisibleModifier, uiState = item, itemClick = {
                itemClick(
                    index,
                    item.title,
                    item.deepLink,
                    ExitInteraction.InteractionType.IMAGE,
                )
            })
        }
    }
}

@Preview
@Composable
private fun ConfigurableTabContentPreview() {
    PreviewHelper()
    PreviewMockUserHelper()
    ConfigurableTabContent(
        uiState = ExclusiveZoneUiState(),
        itemUiState = ConfigurableTabUiState(
            title = "",
            List(4) {
                CoverCardUiState(
                    image = "",
                    title = "会员专享\n周末派对",
                    subTitle = "示例商城携手中大型豪华轿车示例品牌",
                )
            },
        ),
        resetKey = remember { mutableStateOf(0) },
        itemClick = { _, _, _, _ -> },
    )
}
