package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import com.google.accompanist.placeholder.placeholder

/**
 * Text with a placeholder, used when content is loading.
 * Supports both single-line and multi-line placeholder rendering:
 * - For single-line text (when [info] or [size] is not provided), the text is shown,
 *   covered by a placeholder box only when [size] is set.
 * - For multi-line text (when [info] and [size] are provided), a vertical column of placeholder lines
 *   is shown, simulating the layout of a real multi-line text block.
 *
 * @param text The text content.
 * @param modifier [Modifier] for styling.
 * @param maxLines Maximum number of lines
 * @param overflow Text overflow behavior
 * @param style Text style
 * @param size Optional explicit size for the placeholder.
 *   When null, no placeholder is shown and the text is rendered in single-line mode.
 * @param align Text alignment
 * @param fontSize Text font size
 * @param alignment Alignment within the box
 * @param info Optional configuration for multi-line placeholder rendering (default null for single-line)
 * @param fillWidth When true and [size] is null, the text fills the max available width.
 */
@Composable
fun TextWithPlaceholder(
    text: String,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = LocalTextStyle.current,
    size: DpSize? = null,
    align: TextAlign? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
    alignment: Alignment = Alignment.CenterStart,
    info: MultiLinePlaceholderInfo? = null,
    fillWidth: Boolean = false,
) {
    Box(modifier = modifier, contentAlignment = alignment) {
        // Multi-line mode needs both info and size; info without size falls through to plain text
        // with no placeholder. In multi-line mode the text itself is never drawn.
        if (info != null && size != null) {
            // Multi-line placeholder mode
            MultiLinePlaceholder(
                lineInfo = info,
                size = size,
            )
        } else {
            // Single-line placeholder mode
            val sizeModifier = when {
                // An explicit size takes priority over fillWidth, so fillWidth only applies when
                // no placeholder is shown.
                size != null -> Modifier.size(size.width, size.height)
                fillWidth -> Modifier.fillMaxWidth()
                else -> Modifier
            }
            // The placeholder is visible exactly when size is set. The text is still laid out
            // underneath it at that size, so the box matches the real content's slot.
            Text(
                text = text,
                modifier = sizeModifier
                    .placeholder(
                        visible = size != null,
                        color = fill6,
                    ),
                fontSize = fontSize,
                textAlign = align,
                overflow = overflow,
                maxLines = maxLines,
                style = style,
            )
        }
    }
}

/**
 * Renders a multi-line placeholder using a vertical [Column] of [Box] elements.
 * All lines use the same [size.height],
 * while only the last line is scaled by [MultiLinePlaceholderInfo.lastLineFraction].
 *
 * @param lineInfo Multi-line placeholder configuration.
 * @param size Base size for the placeholder. [DpSize.width] is the total container width;
 *   [DpSize.height] is the height of **every line** (including the last).
 */
@Composable
fun MultiLinePlaceholder(
    lineInfo: MultiLinePlaceholderInfo,
    size: DpSize,
) {
    val lineCount = lineInfo.lineCount
    // Clamped so fillMaxWidth always gets a valid fraction; for example 1.3 becomes 1 and -0.2
    // becomes 0.
    val lastLineFraction = lineInfo.lastLineFraction.coerceIn(0f, 1f)
    val totalWidth = size.width
    val lineHeight = size.height

    // Fixing the width makes each line's fraction relative to totalWidth. spacedBy adds space only
    // between lines, so 3 lines of 11dp with 4dp spacing are 3×11 + 2×4 = 41dp tall.
    Column(
        modifier = Modifier.width(totalWidth),
        verticalArrangement = Arrangement.spacedBy(lineInfo.space),
        horizontalAlignment = lineInfo.horizontalAlignment,
    ) {
        // A lineCount of zero or less draws no lines, leaving an empty column of totalWidth.
        for (index in 0 until lineCount) {
            // With lineCount 1 the only line is also the last, so it is shortened too.
            val isLastLine = index == lineCount - 1
            // For a 50dp width and a fraction of 0.8 the last line is 40dp wide, placed by
            // horizontalAlignment (End in the preview).
            val fraction = if (isLastLine) lastLineFraction else 1f
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(lineHeight)
                    .placeholder(
                        visible = true,
                        color = fill6,
                    )
            )
        }
    }
}

@Preview
@Composable
private fun TextWithPlaceholderPreview() {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Single-line text — no placeholder size
        TextWithPlaceholder(
            text = "靴子",
            modifier = Modifier
                .defaultMinSize(minHeight = 23.dp)
                .padding(horizontal = spacing_XXS),
            style = textStyle.defaultStyle,
        )

        // Single-line placeholder — explicit size
        TextWithPlaceholder(
            text = "靴子",
            modifier = Modifier
                .defaultMinSize(minHeight = 23.dp)
                .padding(horizontal = spacing_XXS),
            style = textStyle.defaultStyle,
            size = DpSize(92.dp, 15.dp),
        )

        // Multi-line placeholder — 3 lines aligned to the end, last line 80% wide
        TextWithPlaceholder(
            text = "靴子",
            modifier = Modifier
                .defaultMinSize(minHeight = 23.dp)
                .padding(horizontal = spacing_XXS),
            style = textStyle.defaultStyle,
            size = DpSize(50.dp, 11.dp),
            info = MultiLinePlaceholderInfo(
                horizontalAlignment = Alignment.End,
                lineCount = 3,
                space = 4.dp,
                lastLineFraction = 0.8f,
            ),
        )
    }
}
