/*
 * Renders a horizontal segmented control: a rounded row of text items, with an optional shadowed
 * indicator that slides behind the selected item. SegmentedControl seeds a remembered
 * CustomControlState from the data provider and sends each item tap either to selection or to
 * onClick. CustomControl's custom Layout measures the items, spreads them with equal gaps, and
 * writes the selected item's x position and width back into that state while placing. Those stored
 * values are the targets of two float animations, and the indicator uses the raw values, not the
 * animated ones, until hasSelection is set.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.ui.views.shadow.drawColoredShadow

import kotlin.math.max

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Length in milliseconds of the tween used for both the indicator's offset and width animations.
 */
private const val DURATION = 200

@Composable
fun SegmentedControl(
    data: SegmentedControlDataProvider,
    adapter: SegmentedControlStyleAdapter = object : SegmentedControlStyleAdapter {},
    onClick: (() -> Unit)? = null,
    onSelect: ((Int) -> Unit)? = null
) {
    // Remembered without keys, so a later change to data.selectedItem does not reset the
    // selection. An out-of-range selectedItem becomes null, meaning no item is selected.
    val customControlState = remember {
        CustomControlState(
            data.selectedItem?.takeIf { it in data.items.indices }
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = adapter.backgroundColor, RoundedCornerShape(spacing_XXS))
            .clickNoIndication {
                // Taps on the row outside the items' clickable areas also reach onClick.
                onClick?.invoke()
            }
    ) {
        CustomControl(
            modifier = Modifier.wrapContentHeight(),
            indicatorVisible = adapter.isIndicatorVisible,
            state = customControlState
        ) {
            data.items.forEachIndexed { index, item ->
                SegmentedControlItem(
                    pair = item,
                    style = adapter.textStyle(customControlState.selectedIndex == index),
                    color = adapter.textColor(customControlState.selectedIndex == index),
                    itemHeight = adapter.itemHeight,
                    itemWidth = adapter.itemWidth,
                    paddingHorizontal = adapter.itemPaddingHorizontal,
                    paddingVertical = adapter.itemPaddingVertical,
                    onClick = {
                        if (customControlState.selectedIndex != index) {
                            // When the provider is not selectable, the selection and indicator
                            // stay where they are, but onSelect still reports the tapped index.
                            if (data.isSelectable) {
                                customControlState.selectedIndex = index
                            }
                            onSelect?.invoke(index)
                        } else {
                            // Tapping the already selected item behaves like a tap on the control
                            // itself.
                            onClick?.invoke()
                        }
                    },
                )
            }
        }
    }
}

@Composable
private fun CustomControl(
    modifier: Modifier = Modifier,
    indicatorVisible: Boolean,
    state: CustomControlState,
    content: @Composable () -> Unit
) {
    // Animates toward the x position that the placement block below stores in state, so the
    // indicator slides over DURATION milliseconds.
    val offset by animateFloatAsState(
        targetValue = state.indicatorOffset.toFloat(),
        animationSpec = tween(DURATION)
    )

    val width by animateFloatAsState(
        targetValue = state.indicatorWidth.toFloat(),
        animationSpec = tween(DURATION)
    )

    val coroutineScope = rememberCoroutineScope()

    // The indicator is emitted first, so measurables[0] is the indicator and drop(1) leaves the
    // items in data order, each measured with the parent's constraints.
    Layout(
        content = {
            SelectedIndicator()
            content()
        },
        modifier = modifier,
    ) { measurables, constraints ->
        val placeables = measurables.drop(1).map { measurable ->
            measurable.measure(constraints)
        }

        // The indicator is measured only when it is visible and the selected index matches a
        // measured item. It gets a fixed size: the selected item's height, and either the animated
        // width or, before hasSelection, the stored width.
        val indicatorPlaceable = if (indicatorVisible) {
            state.selectedIndex?.let { selectedIndex ->
                if (selectedIndex in placeables.indices) {
                    val placeable = placeables[selectedIndex]
                    val indicatorWidth =
                        if (state.hasSelection) width.toInt() else state.indicatorWidth

                    measurables[0].measure(
                        Constraints.fixed(
                            indicatorWidth,
                            placeable.height
                        )
                    )
                } else {
                    null
                }
            }
        } else {
            null
        }

        // With no items, the control takes the full maximum width and the minimum height, and
        // places nothing.
        if (placeables.isEmpty()) {
            return@Layout layout(constraints.maxWidth, constraints.minHeight) {}
        }

        // The same spacing serves as the left inset, the indicator's top offset and, doubled, the
        // extra height.
        val paddingHorizontal = spacing_XXS.toPx().toInt()
        val totalPadding = paddingHorizontal * 2

        val maxHeight = placeables.maxOf { it.height }
        val measuredHeight = maxHeight + totalPadding

        // Example: maxWidth 300, items 60+80+60=200 and total padding 16 leave 84, split over 2
        // gaps as 42 each. Integer division drops any remainder, and a negative result is clamped
        // to 0, so the items run past the edge rather than overlap.
        val gapWidth = if (placeables.size == 1) {
            0
        } else {
            val availableSpacing = constraints.maxWidth -
                    placeables.sumOf { it.width } -
                    totalPadding

            max(0, availableSpacing / (placeables.size - 1))
        }

        layout(constraints.maxWidth, measuredHeight) {
            indicatorPlaceable?.let {

                val indicatorOffset =
                    if (state.hasSelection) offset.toInt() else state.indicatorOffset

                it.place(
                    x = indicatorOffset,
                    y = paddingHorizontal
                )

                // The indicator starts animating only after its first placement
                if (!state.hasSelection) {
                    // After 300 ms, a little longer than DURATION, hasSelection turns on so later
                    // moves animate. Each placement made while it is still false launches another
                    // delayed coroutine.
                    coroutineScope.launch {
                        delay(300)
                        state.hasSelection = true
                    }
                }
            }

            // Items start after the left inset and are centred vertically within measuredHeight.
            var currentX = paddingHorizontal

            placeables.forEachIndexed { index, placeable ->
                val currentY = (measuredHeight - placeable.height) / 2

                placeable.place(
                    x = currentX,
                    y = currentY,
                )

                // Storing the selected item's position here supplies the animation targets read at
                // the top of CustomControl.
                if (index == state.selectedIndex) {
                    state.indicatorOffset = currentX
                    state.indicatorWidth = placeable.width
                }

                currentX += placeable.width + gapWidth
            }
        }
    }
}

@Composable
private fun SegmentedControlItem(
    pair: Pair<String, String>,
    style: TextStyle,
    color: Color,
    itemHeight: Dp?,
    itemWidth: Dp?,
    paddingHorizontal: Dp = 0.dp,
    paddingVertical: Dp = 0.dp,
    onClick: (() -> Unit)? = null
) {
    // Padding comes before the click modifier, so the padded margin is not clickable. The optional
    // width and height then fix the inner box's size.
    Box(
        modifier = Modifier
            .padding(
                horizontal = paddingHorizontal,
                vertical = paddingVertical
            )
            .clickNoIndication {
                onClick?.invoke()
            }
            .then(itemWidth?.let { Modifier.width(it) } ?: Modifier)
            .then(itemHeight?.let { Modifier.height(it) } ?: Modifier),
        contentAlignment = Alignment.Center
    ) {
        // pair.first is the visible label and pair.second its content description. The label is
        // kept to one line and ellipsized.
        Text(
            text = pair.first,
            modifier = Modifier
                .setContentDesc(pair.second),
            color = color,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
            style = style
        )
    }
}

@Composable
internal fun SelectedIndicator() {
    // The outer box draws a small shadow behind itself, and the inner box fills the size that
    // CustomControl fixed with a rounded fill.
    Box(
        modifier = Modifier
            .drawBehind {
                drawColoredShadow(
                    Color.Transparent,
                    ShadowStyle.SMALL.alpha,
                    spacing_XXXS,
                    ShadowStyle.SMALL.radius,
                    ShadowStyle.SMALL.offset
                )
            }
    ) {
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    color = fillBg,
                    shape = RoundedCornerShape(size = spacing_XXXS)
                )
        )
    }
}
