/*
 * Renders the order-detail actions as a horizontally scrolling row of small buttons, one per entry
 * in the given list, in list order. The last entry is drawn as the primary button and every
 * earlier entry as a secondary one. Each tap passes that entry back to the optional onClick
 * callback, and taps do nothing when no callback is given.
 */
package com.raldeno.orderslice.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.ButtonSize
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.PrimaryButton
import com.raldeno.appkit.ui.compose.SecondaryButton
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.orderslice.models.OrderDetailCTA
import com.raldeno.orderslice.models.contentDes

/**
 * Three actions are shown, so RETURN_REFERENCE, being last, renders as the primary button, and no
 * onClick is given.
 */
@Preview
@Composable
private fun CTAGroupViewPreview() {
    PreviewHelper()
    OrderDetailCTAGroupView(
        uiStates = listOf(
            OrderDetailCTA.COMMENT,
            OrderDetailCTA.RETURN,
            OrderDetailCTA.RETURN_REFERENCE
        ),
    )
}

@Composable
fun OrderDetailCTAGroupView(
    uiStates: List<OrderDetailCTA>,
    onClick: ((OrderDetailCTA) -> Unit)? = null
) {
    // Padding is applied on the sides and top only, so the row has no bottom inset of its own.
    Box(
        Modifier
            .padding(horizontal = spacing_S_PLUS)
            .padding(top = spacing_S_PLUS)
            .fillMaxWidth()
    ) {
        // The row scrolls sideways once the buttons no longer fit, with spacing_XS_PLUS between
        // neighbours.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(spacing_XS_PLUS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Items are added without keys, so they are tracked by position. An empty list adds no
            // items and leaves only the padded box.
            uiStates.forEachIndexed { index, cta ->
                item {
                    // The last action is highlighted as the primary one
                    if (index == uiStates.lastIndex) {
                        // With a single entry, index 0 equals lastIndex 0, so that lone action is
                        // primary.
                        PrimaryButton(
                            modifier = Modifier
                                .widthIn(min = 72.dp)
                                .setContentDesc(cta.contentDes),
                            text = cta.titleResId.localizedString(),
                            onClick = remember(onClick, cta) {
                                {
                                    // The remembered lambda is rebuilt only when onClick or cta
                                    // changes. A null onClick makes the tap a no-op.
                                    onClick?.invoke(cta)
                                }
                            },
                            size = ButtonSize.S
                        )
                    } else {
                        // Every entry before the last one uses this secondary style.
                        SecondaryButton(
                            modifier = Modifier
                                .widthIn(min = 72.dp)
                                .setContentDesc(cta.contentDes),
                            text = cta.titleResId.localizedString(),
                            onClick = remember(onClick, cta) {
                                {
                                    onClick?.invoke(cta)
                                }
                            },
                            size = ButtonSize.S
                        )
                    }
                }
            }
        }
    }
}
