package com.raldeno.pandakit.ui.compose.flow

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A flow row without the expand toggle: every child is shown, left to right, wrapping onto a new
 * line when the next one does not fit. Children in a line are [mainAxisSpacing] apart and lines
 * [crossAxisSpacing] apart. After each layout [onLinesInfo] gets, per line, the range of child
 * indexes in it and the y of its centre (in pixels, from the top of this row).
 */
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    mainAxisSpacing: Dp = 0.dp,
    crossAxisSpacing: Dp = 0.dp,
    onLinesInfo: ((List<IntRange>, List<Int>) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Layout(content = content, modifier = modifier) { measurables, constraints ->
        val mainSpacing = mainAxisSpacing.roundToPx()
        val crossSpacing = crossAxisSpacing.roundToPx()
        val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val lines = mutableListOf<List<Placeable>>()
        val ranges = mutableListOf<IntRange>()
        var line = mutableListOf<Placeable>()
        var lineStart = 0
        var lineWidth = 0
        placeables.forEachIndexed { index, placeable ->
            if (line.isNotEmpty() && lineWidth + mainSpacing + placeable.width > constraints.maxWidth) {
                lines.add(line)
                ranges.add(lineStart until index)
                line = mutableListOf()
                lineStart = index
                lineWidth = 0
            }
            lineWidth += if (line.isEmpty()) placeable.width else mainSpacing + placeable.width
            line.add(placeable)
        }
        if (line.isNotEmpty()) {
            lines.add(line)
            ranges.add(lineStart until placeables.size)
        }
        val lineHeights = lines.map { l -> l.maxOf { it.height } }
        val lineTops = lineHeights.runningFold(0) { top, height -> top + height + crossSpacing }
        val height = (lineHeights.sum() + crossSpacing * (lines.size - 1).coerceAtLeast(0))
            .coerceIn(constraints.minHeight, constraints.maxHeight)
        onLinesInfo?.invoke(ranges, lineHeights.mapIndexed { i, h -> lineTops[i] + h / 2 })
        layout(constraints.maxWidth, height) {
            lines.forEachIndexed { i, l ->
                var x = 0
                l.forEach {
                    it.placeRelative(x, lineTops[i])
                    x += it.width + mainSpacing
                }
            }
        }
    }
}
