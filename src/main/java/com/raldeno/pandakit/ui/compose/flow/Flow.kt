package com.raldeno.pandakit.ui.compose.flow

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp

/**
 * Places its children side by side and wraps them onto a new line when the next one does not
 * fit: mainAxisSpacing between the children of a line, crossAxisSpacing between lines, and each
 * child placed within its line's height by crossAxisAlignment. The row is as wide as its widest
 * line. After each layout [onLinesInfo] gets, per line, the range of child indexes in it and the y
 * of its centre (in pixels, from the top of this row).
 */
@Composable
fun FlowRow(
    modifier: Modifier = Modifier,
    mainAxisSpacing: Dp = 0.dp,
    crossAxisAlignment: FlowCrossAxisAlignment = FlowCrossAxisAlignment.Start,
    crossAxisSpacing: Dp = 0.dp,
    onLinesInfo: ((List<IntRange>, List<Int>) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Layout(content, modifier) { measurables, outer ->
        val constraints = OrientationIndependentConstraints(outer, LayoutOrientation.Horizontal)
        val mainSpacing = mainAxisSpacing.roundToPx()
        val crossSpacing = crossAxisSpacing.roundToPx()
        val lines = mutableListOf<MutableList<Placeable>>()
        var lineWidth = 0
        measurables.map { it.measure(outer.copy(minWidth = 0, minHeight = 0)) }.forEach { placeable ->
            val line = lines.lastOrNull()
            if (line == null || lineWidth + mainSpacing + placeable.width > constraints.mainAxisMax) {
                lines += mutableListOf(placeable)
                lineWidth = placeable.width
            } else {
                line += placeable
                lineWidth += mainSpacing + placeable.width
            }
        }
        val lineHeights = lines.map { line -> line.maxOf { it.height } }
        val width = lines.maxOfOrNull { line -> line.sumOf { it.width } + mainSpacing * (line.size - 1) } ?: 0
        val height = lineHeights.sum() + crossSpacing * (lines.size - 1).coerceAtLeast(0)
        onLinesInfo?.let { report ->
            val starts = lines.runningFold(0) { start, line -> start + line.size }
            val tops = lineHeights.runningFold(0) { top, lineHeight -> top + lineHeight + crossSpacing }
            report(lines.indices.map { starts[it] until starts[it + 1] }, lineHeights.indices.map { tops[it] + lineHeights[it] / 2 })
        }
        layout(outer.constrainWidth(width), outer.constrainHeight(height)) {
            var y = 0
            lines.forEachIndexed { index, line ->
                var x = 0
                line.forEach { placeable ->
                    val offset = when (crossAxisAlignment) {
                        FlowCrossAxisAlignment.Start -> 0
                        FlowCrossAxisAlignment.Center -> (lineHeights[index] - placeable.height) / 2
                        FlowCrossAxisAlignment.End -> lineHeights[index] - placeable.height
                    }
                    placeable.place(x, y + offset)
                    x += placeable.width + mainSpacing
                }
                y += lineHeights[index] + crossSpacing
            }
        }
    }
}
