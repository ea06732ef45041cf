/*
 * Lays out chips in wrapping rows whose final child acts as an expand/collapse control. The row
 * count is capped at one limit when collapsed and another when expanded. FlowRow builds a
 * MeasurePolicy that measures every child and walks all but the last into rows while tracking the
 * running row width. While doing so it decides where the control goes and when to stop. Placement
 * then stacks the rows, using the control's height as every row's height. The preview feeds random
 * chips plus a chevron chip that flips the shared expanded state.
 */
package com.raldeno.pandakit.ui.compose.flow

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.fill2
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R
import com.raldeno.pandakit.ui.compose.Chip

import kotlin.math.roundToInt
import kotlin.random.Random

/**
 * The caller owns expanded and must emit the toggle as the last child; collapsedRows and
 * expandedRows are the maximum row counts for each state, counted from 1.
 */
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    collapsedRows: Int = 2,
    expandedRows: Int = 5,
    horizontalSpacing: Dp = spacing_XXS + spacing_XS,
    verticalSpacing: Dp = spacing_XXS + spacing_XS,
    expanded: Boolean,
    content: @Composable () -> Unit
) {
    // Spacings are turned into whole pixels once per composition so that measurement works in
    // integer px.
    val horizontal = horizontalSpacing.value.dp2px.roundToInt()
    val vertical = verticalSpacing.value.dp2px.roundToInt()
    // Keying on expanded tears down and rebuilds the Layout and its remembered policy each time
    // the flag flips, rather than re-measuring the old node.
    key(expanded) {
        // The policy captures the pixel spacings and both limits, so it is remembered against all
        // of them to avoid a stale copy.
        val measurePolicy = remember(horizontal, expanded, collapsedRows, expandedRows, vertical) {
            object : MeasurePolicy {
                override fun MeasureScope.measure(
                    measurables: List<Measurable>,
                    constraints: Constraints
                ): MeasureResult {
                    val placeables = measurables.map {
                        // Each child may take at most half the width minus one gap, so two
                        // children and a gap always fit in one row; with maxWidth 1000 and gap 16
                        // the cap is 492.
                        val itemConstraints = constraints.copy(
                            minWidth = 0,
                            maxWidth = (constraints.maxWidth - horizontal) / 2
                        )
                        it.measure(itemConstraints)
                    }

                    // The last child is the expand/collapse toggle
                    val toggle = placeables.lastOrNull()
                    // With no children there is no toggle, so its size counts as zero and the
                    // height below comes out as 0.
                    val toggleWidth = toggle?.width ?: 0
                    val toggleHeight = toggle?.height ?: 0

                    // Running width of the current row, including a trailing gap after every item
                    // already in it.
                    var lastRowWidth = 0
                    // Number of rows opened so far, counted from 1; it also sets the final height.
                    var maxRows = 1
                    val rows = mutableListOf<List<Placeable>>()
                    var placeables4Row = mutableListOf<Placeable>()
                    fun addToggle() {
                        toggle?.let {
                            placeables4Row.add(it)
                        }
                    }

                    // Adds the item and its following gap, e.g. a 300px item with a 16px gap makes
                    // 316.
                    fun addCurrentItem(it: Placeable) {
                        lastRowWidth += it.width + horizontal
                    }

                    // The gap before the item is already in lastRowWidth, so only the item's width
                    // is added: 316 + 300 = 616 fits in 1000.
                    fun couldPlaceInline(item: Placeable): Boolean {
                        return (lastRowWidth + item.width) <= constraints.maxWidth
                    }

                    // Pushes the finished row and opens an empty one; callers that put an item in
                    // the new row reset lastRowWidth themselves.
                    fun startNewGroup() {
                        maxRows++
                        rows.add(placeables4Row)
                        placeables4Row = mutableListOf()
                    }

                    // True when this item, its gap and the toggle together would not fit in the
                    // current row.
                    fun isToggleOverflow(it: Placeable): Boolean {
                        return lastRowWidth + it.width + horizontal + toggleWidth > constraints.maxWidth
                    }

                    // Only the children before the toggle are walked; when the toggle is the sole
                    // child the loop never runs and nothing gets placed.
                    for (idx in 0 until placeables.size - 1) {
                        val item = placeables.getOrNull(idx) ?: break
                        // Marks the last real item, the one just before the toggle.
                        val isLast = idx == placeables.size - 2

                        if (expanded.not()) {

                            // On the final allowed collapsed row, items are added only while the
                            // toggle still fits after them; if the last item fits by itself it is
                            // kept and no toggle is shown, since nothing is hidden.
                            if (maxRows >= collapsedRows) {
                                if (isLast && couldPlaceInline(item)) {
                                    addCurrentItem(item)
                                    placeables4Row.add(item)
                                } else if (isLast || isToggleOverflow(item)) {
                                    addToggle()
                                    break
                                } else {
                                    addCurrentItem(item)
                                    placeables4Row.add(item)
                                }
                            } else {
                                // Before the limit this is plain wrapping: an item that does not
                                // fit starts a new row whose width is that item plus its gap.
                                if (couldPlaceInline(item).not()) {
                                    lastRowWidth = item.width + horizontal
                                    startNewGroup()
                                    placeables4Row.add(item)
                                } else {
                                    addCurrentItem(item)
                                    placeables4Row.add(item)
                                }
                            }

                        } else {
                            // At the expanded cap, items are added while the toggle still fits
                            // after them; the toggle ends the row when the next item would crowd
                            // it out, or after the last item.
                            if (maxRows >= expandedRows) {
                                if (isToggleOverflow(item)) {
                                    addToggle()
                                    break
                                }
                                addCurrentItem(item)
                                placeables4Row.add(item)
                                if (isLast) {
                                    addToggle()
                                }
                            } else {
                                // Below the cap, the toggle follows the last item and moves to a
                                // new row, raising maxRows, when it does not fit after it.
                                if (couldPlaceInline(item)) {
                                    addCurrentItem(item)
                                    placeables4Row.add(item)
                                    if (isLast) {
                                        if (lastRowWidth + toggleWidth > constraints.maxWidth)
                                            startNewGroup()
                                        addToggle()
                                    }
                                } else {
                                    lastRowWidth = item.width + horizontal
                                    startNewGroup()
                                    placeables4Row.add(item)

                                    if (isLast) {
                                        addToggle()
                                    }
                                }
                            }
                        }
                    }
                    // The row still being filled has not been pushed yet; it is appended unless an
                    // equal list is already in rows.
                    if (!rows.contains(placeables4Row)) {
                        rows.add(placeables4Row)
                    }
                    // Every row is assumed to be as tall as the toggle: 2 rows of 32px with an 8px
                    // gap give 72.
                    val height = maxRows * toggleHeight + (maxRows - 1) * vertical
                    // Reports the full available width no matter how wide the rows actually are.
                    return layout(constraints.maxWidth, height) {
                        rows.forEachIndexed { index, list ->
                            var x = 0
                            // Items advance by the same width plus gap used during measurement;
                            // placeRelative mirrors x in right-to-left layouts.
                            val y = index * (vertical + toggleHeight)
                            list.forEach {
                                it.placeRelative(x, y)
                                x += it.width + horizontal
                            }
                        }
                    }
                }
            }
        }
        androidx.compose.ui.layout.Layout(
            content = content,
            modifier = modifier,
            measurePolicy = measurePolicy
        )
    }
}

/**
 * Shows random chips followed by a chevron chip that flips the expanded state passed to FlowRow.
 */
@Preview
@Composable
private fun FlowLayoutPreview() {
    PreviewHelper()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFCC8833)),
        contentAlignment = Alignment.Center
    ) {
        val expanded = remember { mutableStateOf(false) }
        // Between 0 and 14 items, each label repeated 1 to 6 times, so chip widths vary and long
        // ones hit the half-width cap and get ellipsized.
        val items = List(Random.nextInt(15)) { "Item $it".repeat(Random.nextInt(6) % 10 + 1) }
        FlowRow(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color(0xFF88CC33)),
            expanded = expanded.value,
        ) {
            items.forEach { string ->
                Chip {
                    Text(
                        text = string,
                        style = textStyle.defaultStyle,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // Emitted last so that FlowRow treats it as the toggle.
            Chip {
                androidx.compose.material.Icon(
                    painter = painterResource(if (expanded.value) R.drawable.ic_chevron_up else R.drawable.ic_chevron_down),
                    contentDescription = "",
                    modifier = Modifier
                        .size(20.dp)
                        .clickNoIndication { expanded.value = expanded.value.not() },
                    tint = fill2
                )
            }
        }
    }
}
