/*
 * Draws an order's progress as a horizontal, scrollable row of status nodes joined by short
 * separator images. The public view lays out a node for each status in the given order, with a
 * separator between each neighbouring pair. Separators before the current status are solid and the
 * rest are dashed. Only the node at the current index shows its icon and the highlighted label.
 * When the row first appears, it scrolls itself to that current node.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.icon_Size_XXS
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.orderslice.R
import com.raldeno.orderslice.models.MerchantOrderStatus

/**
 * Renders one status. A selected status shows its optional icon beside its label in the subtitle
 * style, and an unselected one shows only its label in the caption style. A null icon or label
 * resource is simply skipped, so a status with neither draws nothing.
 */
@Composable
private fun OrderStatusProgressNode(status: MerchantOrderStatus, isSelected: Boolean) {
    when {
        isSelected -> {
            // Selected node shows its icon next to the highlighted label
            Row(
                horizontalArrangement = Arrangement.spacedBy(spacing_XXS),
                verticalAlignment = Alignment.CenterVertically
            ) {
                status.iconRes?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = "",
                        modifier = Modifier.size(icon_Size_XXS),
                        tint = fill1
                    )
                }
                status.labelRes?.let {
                    Text(
                        text = stringResource(it),
                        color = text1,
                        style = textStyle.subtitle
                    )
                }
            }
        }
        else -> status.labelRes?.let {
            Text(
                text = stringResource(it),
                color = text4,
                style = textStyle.caption
            )
        }
    }
}

/**
 * Lazy items alternate between node and separator, so the status at list index i is lazy item 2i,
 * and the last status has no separator after it.
 */
@Composable
fun OrderStatusProgressView(
    modifier: Modifier = Modifier,
    uiStates: List<MerchantOrderStatus>,
    currentIndex: Int,
) {
    // An empty list or an out-of-range currentIndex draws nothing at all and skips the scroll, so
    // callers need no bounds check of their own.
    if (uiStates.isNotEmpty() && currentIndex in uiStates.indices) {
        val scrollState = rememberLazyListState()

        LazyRow(
            modifier = modifier,
            state = scrollState,
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            verticalAlignment = Alignment.CenterVertically
        ) {
            uiStates.forEachIndexed { index, state ->
                // Render the state item
                item {
                    OrderStatusProgressNode(status = state, isSelected = index == currentIndex)
                }

                // Render separator if not the last item
                if (index < uiStates.lastIndex) {
                    // The separator at index i links status i to status i+1, and it is solid only
                    // when i is below currentIndex. With five statuses and currentIndex 2,
                    // separators 0 and 1 are solid and separators 2 and 3 are dashed.
                    val drawableRes = if (index < currentIndex) {
                        R.drawable.solid_line_separator
                    } else {
                        R.drawable.dash_line_separator
                    }
                    item {
                        Image(
                            painter = painterResource(drawableRes),
                            contentDescription = "",
                            modifier = Modifier
                                .width(Dp(12.0f))
                        )
                    }
                }
            }
        }

        // Keyed on Unit, this effect runs once when the view enters composition. A later change to
        // currentIndex does not scroll the row again.
        LaunchedEffect(Unit) {
            // The item index is doubled to skip over the separators, so currentIndex 2 scrolls to
            // lazy item 4.
            scrollState.animateScrollToItem(currentIndex * 2)
        }
    }
}


@Preview
@Composable
private fun OrderStatusProgressViewPreview(){
    PreviewHelper()

    // Five statuses with currentIndex 2, so the preview highlights SHIPPED_TO_PARTNER and shows
    // two solid and two dashed separators.
    val merchantOrderStatus = buildList {
        add(MerchantOrderStatus.REVIEWING)
        add(MerchantOrderStatus.PREPARING_ORDER)
        add(MerchantOrderStatus.SHIPPED_TO_PARTNER)
        add(MerchantOrderStatus.READY_TO_COLLECT)
        add(MerchantOrderStatus.ORDER_COLLECTED)
    }

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        OrderStatusProgressView(
            modifier = Modifier
                .padding(top = spacing_L)
                .fillMaxWidth()
                .padding(horizontal = spacing_XS_PLUS),
            uiStates = merchantOrderStatus,
            currentIndex = 2
        )
    }
}
