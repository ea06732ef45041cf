/*
 * Renders a horizontally scrolling row of quick-filter chips from a QuickFilterUiState and passes
 * taps to the caller through onItemClick. Each chip reads its item's enabled and active state
 * holders to pick its text color, border and background. When item.isPromotionActive() is true,
 * the chip gets a gradient fill from the shared uiState.promoColors and no border; otherwise it
 * gets a solid fill and a 1.dp border. A preview builds four sample items in different enabled and
 * active combinations.
 */
package com.raldeno.listingslice.plp.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.angledGradientBackground
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.plp.models.QuickFilterItem
import com.raldeno.listingslice.plp.models.QuickFilterType
import com.raldeno.listingslice.plp.models.QuickFilterUiState

@Composable
fun QuickFilterBar(
    uiState: QuickFilterUiState,
    onItemClick: (QuickFilterItem) -> Unit
) {
    val filters = uiState.filters

    LazyRow(
        modifier = Modifier
            .background(fillBg),
        contentPadding = PaddingValues(spacing_S),
        horizontalArrangement = Arrangement.spacedBy(spacing_S) // 项与项之间的间距
    ) {
        items(filters) { item ->
            val textColor by remember(item.enabledState, uiState) {
                derivedStateOf { item.getTextColor() }
            }
            // Keyed on both holders, the border shows only when isPromotionActive() is false, so
            // an active promotion chip is outlined by its gradient alone.
            val shouldShowBorder by remember(item.enabledState, item.activeState) {
                derivedStateOf {
                    !item.isPromotionActive() // 如果不是active，则显示边框
                }
            }

            val borderColor by remember(item.enabledState) {
                derivedStateOf {
                    item.getBorderColor()
                }
            }

            Box(
                modifier = Modifier
                    .height(40.dp)
                    .clickNoIndication {
                        // The check reads enabledState.value when the tap happens, not at
                        // composition, so a chip disabled after it was drawn does not call
                        // onItemClick.
                        if (item.enabledState.value) { // 仅在可用时响应点击
                            onItemClick(item)
                        }
                    }
                    .then(
                        // Apply border conditionally
                        if (shouldShowBorder) {
                            Modifier.Companion.border(1.dp, borderColor, RoundedCornerShape(CORNER_RADIUS.dp))
                        } else {
                            Modifier
                        }
                    )
                    .then(
                        // Apply background: Gradient for promotion, solid color otherwise
                        if (item.isPromotionActive()) {
                            // The gradient uses uiState.promoColors at a 45f angle. Every
                            // promotion chip shares these colors, so the item's own promoColor is
                            // not read on this path.
                            Modifier.Companion.angledGradientBackground(
                                uiState.promoColors,
                                45f,
                                CORNER_RADIUS.dp
                            )
                        } else {
                            // Apply solid background color otherwise
                            Modifier.Companion.background(item.getBackgroundColor(), RoundedCornerShape(CORNER_RADIUS.dp))
                        }
                    )
                    .padding(horizontal = spacing_S)
            ) {
                Text(
                    text = item.label,
                    modifier = Modifier.Companion.align(Alignment.Companion.Center),
                    color = textColor,
                    style = textStyle.label
                )
            }
        }
    }
}

@Composable
@Preview
private fun QuickFilterBarPreview() {
    // The four samples cover an enabled and active promotion chip, a disabled and inactive chip,
    // an enabled and active non-promotion chip, and an enabled but inactive chip.
    val list = listOf(
        QuickFilterItem(
            "折上8折",
            QuickFilterType.PROMOTION,
        ).apply {
            enabledState.value = true
            activeState.value = true // 激活状态
        },
        QuickFilterItem(
            "收藏品牌",
            QuickFilterType.FAV_DESIGNER
        ).apply {
            enabledState.value = false
            activeState.value = false // 激活状态
        },
        QuickFilterItem(
            "新季",
            QuickFilterType.NEW_SEASON
        ).apply {
            enabledState.value = true
            activeState.value = true
        },
        QuickFilterItem("折扣", QuickFilterType.DISCOUNT).apply {
            enabledState.value = true
            activeState.value = false
        }
    ).onEach {
        // onEach returns the same list after setting promoColor to Blue on every item, so the
        // assignment can be chained onto listOf.
        it.promoColor = Color.Companion.Blue
    }

    val uiState = QuickFilterUiState(
        filters = list,
        promoColors = listOf(Color.Companion.Yellow, Color.Companion.Blue)
    )

    QuickFilterBar(
        uiState = uiState,
        onItemClick = {

        }
    )
}

/**
 * One radius in dp is shared by the border, the solid background and the gradient, so their
 * rounded corners line up.
 */
private const val CORNER_RADIUS = 4
