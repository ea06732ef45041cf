/*
 * Lays out filter options as a grid of equal-width, fixed-height pills and supplies a text label
 * to place inside them. The caller owns all selection logic: optionState is asked for each
 * option's state on every composition, and taps go back through onClickOption. Each pill animates
 * its background from the selected flag, blocks clicks when disabled, and hands the option and its
 * state to a content slot. The last row is padded with weighted spacers so partial rows keep the
 * same column widths.
 */
package com.raldeno.listingslice.filter.views

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text1
import com.raldeno.appkit.ui.compose.text4
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.listingslice.filter.models.FilterOption

@Composable
fun FilterLabel(
    modifier: Modifier = Modifier,
    option: FilterOption,
    state: FilterOption.State,
    style: TextStyle = textStyle.label,
) {
    // The label only greys out when disabled. Selection does not change the text color.
    val textColor = if (state.isDisabled) text4 else text1

    // Long names wrap to at most two lines and then end in an ellipsis.
    Text(
        text = option.name,
        style = style,
        color = textColor,
        textAlign = TextAlign.Center,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        modifier = modifier.padding(
            horizontal = spacing_XS_PLUS,
        ),
    )
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FilterOptionsGrid(
    modifier: Modifier = Modifier,
    maxItemsInEachRow: Int = 3,
    spacing: Dp = spacing_XS_PLUS,
    options: Set<FilterOption>,
    optionState: (FilterOption) -> FilterOption.State,
    onClickOption: (FilterOption) -> Unit,
    itemContent: @Composable BoxScope.(FilterOption, FilterOption.State) -> Unit = FilterCommonViewsSingletons.`lambda-1`,
) {
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(spacing),
        verticalArrangement = Arrangement.spacedBy(spacing),
        maxItemsInEachRow = maxItemsInEachRow,
    ) {
        // One modifier is shared by every pill. A weight of 1 splits each row's width evenly among
        // the items in it.
        val pillModifier = Modifier
            .height(40.dp)
            // Make sure the FlowRow displays items in the same row with equal sizes
            .weight(weight = 1F)

        // The set's iteration order sets the pill order, and optionState runs once per option on
        // each composition.
        options.forEach { option ->
            val state = optionState(option)

            OptionPill(
                modifier = pillModifier,
                option = option,
                state = state,
                onClickOption = onClickOption,
                content = itemContent,
            )
        }

        // Fill the last, incomplete row with spacers so its items keep the same width
        val numItemsPlaceable = options.size.mod(maxItemsInEachRow)
        // For example, 7 options with 3 per row give 7 mod 3 = 1, so 2 spacers follow and the last
        // pill stays one column wide. An empty set or an exact multiple gives 0, so no spacers are
        // added.
        if (numItemsPlaceable > 0) {
            repeat(times = maxItemsInEachRow - numItemsPlaceable) {

                // Place an empty spacer here, to align the side of flow items
                Spacer(
                    modifier = Modifier.weight(
                        weight = 1F,
                    ),
                )
            }
        }
    }
}

@Composable
private fun OptionPill(
    modifier: Modifier,
    option: FilterOption,
    state: FilterOption.State,
    onClickOption: (FilterOption) -> Unit,
    content: @Composable BoxScope.(FilterOption, FilterOption.State) -> Unit,
) {
    // The target is fill5 when the option is selected and fillBg otherwise. Changing isSelected
    // starts a color animation.
    val bgColor = animateColorAsState(
        targetValue = if (state.isSelected) fill5 else fillBg,
        label = "pillBg",
    )

    // The click lambda is keyed on both the callback and the option, so a new one is only built
    // when either of them changes.
    val clickOption = remember(onClickOption, option) {
        { onClickOption(option) }
    }

    // Clicks are disabled for disabled options. The 4dp border radius matches the corner radius of
    // the background drawn behind the pill.
    Box(
        modifier = modifier
            .clickNoIndication(
                enabled = state.isDisabled.not(),
                onClick = clickOption,
            )
            .drawBehind(
                // Use `remember` to prevent re-composition during the animation of the pill color,
                remember(bgColor) {
                    {
                        // The animated value is read inside the draw lambda, so each animation
                        // frame only redraws the pill instead of recomposing it. CornerRadius with
                        // only x uses the same value for y.
                        drawRoundRect(
                            color = bgColor.value,
                            cornerRadius = CornerRadius(
                                x = 4.dp.toPx(),
                            ),
                        )
                    }
                },
            )
            .border(
                width = 1.dp,
                color = fill5,
                shape = RoundedCornerShape(4.dp),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The slot content is centered in the pill and receives the same state that drives the
        // pill's background and click handling.
        content(option, state)
    }
}
