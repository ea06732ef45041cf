package com.raldeno.appkit.ui.compose.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize

import com.raldeno.appkit.R
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.clickNoIndication
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.appkit.ui.utils.px2dp

private const val DEFAULT_SUFFIX = "..."

/**
 * Expandable text that customizable
 *
 * expand display text if a text is partially truncated
 *
 * @param text              text to be displayed
 * @param moreText          text to be used for expand
 * @param lessText          text to be used for collapse
 * @param ellipsis          ellipsis to be used when truncated
 * @param maxLines          max lines allowed for [text]
 * @param textColor         color for [text]
 * @param labelSpanStyle    SpanStyle for label
 * @param textStyle         text style for [text]
 * @param labelTextStyle    text style for [moreText] and [lessText]
 * @param arrowWidth        arrow width for [moreText] and [lessText], no arrow if null
 * @param clickableText     if true, [text] is clickable
 * @param forceLineLimit    if true, the [moreText] label is placed at the end of the
 *                          last allowed line on collapse even if the text
 *                          isn't ellipsized
 * @param noExpand          if true, the expanded text can't be collapsed again
 * @param contentDescription content description for [text]
 * @param moreDescription content description for [moreText]
 * @param lessDescription content description for [lessText]
 * @param onClick           callback when gets clicked
 * @param onExpandedChange  callback when expansion state has changed
 */
@Composable
fun ExpandableText(
    modifier: Modifier = Modifier,
    text: String,
    moreText: String? = null,
    lessText: String? = null,
    ellipsis: String? = DEFAULT_SUFFIX,
    maxLines: Int = 2,
    textColor: Color = text3,
    textStyle: TextStyle = com.raldeno.appkit.ui.compose.textStyle.body,
    labelTextStyle: TextStyle = com.raldeno.appkit.ui.compose.textStyle.label,
    arrowWidth: Dp? = null,
    noExpand: Boolean = false,
    clickableText: Boolean = true,
    forceLineLimit: Boolean = false,
    labelSpanStyle: SpanStyle = SpanStyle(),
    contentDescription: String? = null,
    moreDescription: String? = null,
    lessDescription: String? = null,
    onClick: (() -> Unit)? = null,
    onExpandedChange: ((state: Boolean) -> Unit)? = null
) {
    // Only the expansion flag survives recreation. Layout-derived state below is rebuilt from
    // fresh measurements.
    var expanded by rememberSaveable { mutableStateOf(false) }

    // Keyed on text, so a new string drops the old cut.
    var truncatedText: String? by remember(text) { mutableStateOf(null) }
    var moreTextSize: IntSize? by remember { mutableStateOf(null) }
    var ellipsisOffset: DpOffset? by remember { mutableStateOf(null) }
    var lessTextSize: IntSize? by remember { mutableStateOf(null) }

    //label "less" offset
    var hideLessOffset: DpOffset? by remember { mutableStateOf(null) }

    // Arrow width plus the XS gap before it, in px, matching the gap and icon LabelText adds. It
    // is 0 when there is no arrow.
    val arrowWidthInPx by lazy {
        arrowWidth?.let { (it.value + spacing_XS.value).dp2px.toInt() } ?: 0
    }

    var textLayout: TextLayoutResult? by remember { mutableStateOf(null) }

    //processing ellipsis position
    LaunchedEffect(expanded, textLayout, moreTextSize) {
        val layout = textLayout ?: return@LaunchedEffect
        val size = moreTextSize ?: return@LaunchedEffect

        // Clamped to the last laid-out line, so maxLines 3 with 2 lines gives index 1. hasEllipsis
        // needs the layout to fill exactly maxLines with its last line cut.
        val lastLineIndex = (maxLines - 1).coerceAtMost(layout.lineCount - 1)
        //check whether current collapsed line has been trimmed with ellipsis
        val hasEllipsis = maxLines == layout.lineCount &&
            layout.isLineEllipsized(lastLineIndex)

        // Runs only while collapsed. Without truncation or forceLineLimit, ellipsisOffset stays
        // null, so the "more" label stays invisible and clicks never expand.
        if (!expanded && (hasEllipsis || forceLineLimit)) {
            /**
             * Find out the last boundary that fits in the remaining space after
             * deducting label section, which starts from right side.
             * to ensure last character position is within the current free space
             * before label section
             */
            var offset = layout.getLineEnd(lastLineIndex, true) + 1
            // This is the right edge the text may reach while leaving room for the label and
            // arrow. For example, a width of 1000 px, a label of 200 px and an arrow of 40 px give
            // 760.
            val targetRight = layout.size.width - (size.width + arrowWidthInPx)
            var lastWordBound: Rect

            // Walks back one character at a time from the visible end of the last allowed line. It
            // stops at the first character whose right edge is at or left of targetRight, so the
            // label fits after it on the same line.
            do {
                //decrease by --offset until
                //last character positioned before free space boundary
                lastWordBound = layout.getBoundingBox(--offset)
            } while (lastWordBound.right > targetRight)

            //adjust distance for ellipsis
            ellipsisOffset = DpOffset(
                x = Dp(px2dp(
                        if (forceLineLimit) targetRight else lastWordBound.right
                )),
                y = Dp(px2dp(lastWordBound.bottom - size.height))
            )

            // The shortened text ends before the label, so the label's own ellipsis suffix stands
            // where Text would draw one.
            truncatedText = text.substring(0, offset)
        }
    }

    //processing label "less" position at the end of paragraph
    LaunchedEffect(expanded, textLayout, lessTextSize) {
        val layout = textLayout ?: return@LaunchedEffect
        val size = lessTextSize ?: return@LaunchedEffect
        val paragraphLastWordBound = layout.getBoundingBox(
                layout.getLineEnd(layout.lineCount - 1) - 1
        )
        val targetRight = layout.size.width - (size.width + arrowWidthInPx)

        // If the label does not fit after the last character, hideLessOffset stays null and the
        // backup label below the Box is shown instead. This is the only place it is assigned.
        if (paragraphLastWordBound.right <= targetRight) {
            hideLessOffset = DpOffset(
                x = Dp(px2dp(paragraphLastWordBound.right)),
                y = Dp(px2dp(paragraphLastWordBound.bottom - size.height))
            )
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(
                    if (clickableText) {
                        Modifier.clickNoIndication {
                            if (text.isNotBlank()) {
                                // A given onClick replaces expand and collapse entirely. Blank
                                // text ignores clicks.
                                onClick?.invoke() ?: run {
                                    if (!expanded) {
                                        // Expands only once ellipsisOffset exists. truncatedText
                                        // is cleared first so the full text is laid out again.
                                        ellipsisOffset.onExpand(
                                                { truncatedText = null },
                                                onExpandedChange
                                        ) {
                                            expanded = it
                                        }
                                    } else if (!noExpand) {
                                        onExpandedChange.onToggle(false) {
                                            expanded = it
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        Modifier
                    }
                ),
            contentAlignment = Alignment.TopStart
        ) {

            Text(
                modifier = Modifier.fillMaxWidth()
                    .setContentDesc(contentDescription),
                text = truncatedText ?: text,
                maxLines = if (expanded) {
                    // No line limit while expanded.
                    Int.MAX_VALUE
                } else {
                    maxLines
                },
                color = textColor,
                style = textStyle,
                overflow = TextOverflow.Ellipsis,
                onTextLayout = { textLayout = it }
            )

            //"more" label
            if (!expanded) {
                // The label is measured while invisible. Its layout callback records its size and
                // clears the other label's size, so each effect works only with the size of the
                // label currently shown.
                LabelText(
                    modifier = Modifier
                        .labelOffset(ellipsisOffset)
                        .then(
                            if (!clickableText) {
                                //click label to expand only if
                                //clickableText is off
                                Modifier.clickNoIndication {
                                    // With clickableText off, only this label expands the text,
                                    // and again only after ellipsisOffset is known.
                                    onClick?.invoke() ?: ellipsisOffset.onExpand(
                                            { truncatedText = null },
                                            onExpandedChange
                                    ) { expanded = it }
                                }
                            } else {
                                Modifier
                            }
                        ),
                    text = buildLabel(
                        spanStyle = labelSpanStyle,
                        text = moreText ?: "",
                        suffix = ellipsis
                    ),
                    color = textColor,
                    style = labelTextStyle,
                    arrowWidth = arrowWidth,
                    iconRes = R.drawable.ic_chevron_down_small,
                    contentDesc = moreDescription
                ) { lessTextSize = null; moreTextSize = it.size }
            } else if(!noExpand) {
                //"less" label
                LabelText(
                    modifier = Modifier
                        .labelOffset(hideLessOffset)
                        .then(
                            if (!clickableText) {
                                //click label to contract only if
                                //clickableText is off
                                Modifier.clickNoIndication {
                                    onExpandedChange.onToggle(false) {
                                        expanded = it
                                    }
                                }
                            } else {
                                Modifier
                            }
                        ),
                    text = buildLabel(
                        spanStyle = labelSpanStyle,
                        text = lessText ?: ""
                    ),
                    color = textColor,
                    style = labelTextStyle,
                    arrowWidth = arrowWidth,
                    iconRes = R.drawable.ic_chevron_up_small,
                    contentDesc = lessDescription

                ) { moreTextSize = null; lessTextSize = it.size }
            }
        }

        //backup "less" button placed at the bottom
        //when it doesn't fit at the end of the paragraph
        if (!noExpand && expanded &&
            hideLessOffset == null) {
            // This label is clickable whatever clickableText says.
            LabelText(
                modifier = Modifier.clickNoIndication {
                    onExpandedChange.onToggle(false) {
                        expanded = it
                    }
                },
                text = buildLabel(
                    spanStyle = labelSpanStyle,
                    text = lessText ?: ""
                ),
                color = textColor,
                style = labelTextStyle,
                arrowWidth = arrowWidth,
                iconRes = R.drawable.ic_chevron_up_small,
                contentDesc = lessDescription
            )
        }
    }
}

@Composable
private fun LabelText(
    modifier: Modifier,
    text: AnnotatedString,
    color: Color,
    style: TextStyle,
    arrowWidth: Dp?,
    iconRes: Int,
    contentDesc: String? = null,
    onTextLayout: (result: TextLayoutResult) -> Unit = {}
) = Row(modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
) {
    Text(text = text,
            modifier = Modifier.setContentDesc(contentDesc),
            color = color,
            style = style,
            onTextLayout = onTextLayout
    )

    // When arrowWidth is set, the gap and icon widen the label by the amount arrowWidthInPx
    // reserves.
    if (arrowWidth != null) {
        VerticalSpacer(spacing_XS)

        Icon(
            painter = painterResource(iconRes),
            contentDescription = "",
            modifier = Modifier.width(arrowWidth),
            tint = color
        )
    }
}

/**
 * Build label while styling the [text]
 */
private fun buildLabel(
    spanStyle: SpanStyle,
    text: String,
    suffix: String? = null
) = AnnotatedString.Builder().run {
    // Builds suffix, a space, then the styled text. Suffix "..." with text "More" gives "...
    // More"; no suffix gives " More".
    suffix?.let { append(it) }

    append(" ")
    withStyle(style = spanStyle) {
        append(text)
    }
    toAnnotatedString()
}

/**
 * Until an offset is known, the label sits at the top-left fully transparent, so it can be
 * measured without being seen.
 */
private fun Modifier.labelOffset(offset: DpOffset?) = (offset?.let {
    offset(x = it.x, y = it.y)
} ?: this)
.alpha(if (offset != null) 1f else 0f)

private fun DpOffset?.onExpand(
    onTruncatedTextChange: () -> Unit,
    onExpandedChange: ((state: Boolean) -> Unit)?,
    onExpand: (Boolean) -> Unit
) {
    // Does nothing while the offset is null, that is, before the label has been positioned.
    if (this != null) {
        onTruncatedTextChange()
        onExpandedChange.onToggle(true, onExpand)
    }
}

private fun ((Boolean) -> Unit)?.onToggle(
    state: Boolean,
    onExpand: (Boolean) -> Unit
) {
    // Local state changes before the optional callback is told. A null callback is skipped.
    onExpand(state)
    this?.invoke(state)
}
