/*
 * Shows a list of menu items in a focusable popup whose outline is a rounded box with a small
 * arrow centred on its top edge. The Column draws a shadow behind itself from the drawArrowPath
 * outline over its whole size. Each item is clipped to its own DropdownArrowShape, built from its
 * index and the list size, and only the first item is given a nonzero arrow size. Item clicks and
 * popup dismissal go straight to the optional callbacks, and the second overload only unpacks a
 * ShadowStyle into the first.
 */
package com.raldeno.appkit.ui.views

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.fill5
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_M
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.ui.views.shadow.drawColoredShadow

/**
 * Arrow size in dp; 19 is also the number of equal units drawArrowPath splits the arrow width into
 * when placing its curve points.
 */
private const val ARROW_WIDTH = 19
private const val ARROW_HEIGHT = 8

/**
 * The pixel arrow size is computed once from the current density and shared by the shadow path and
 * the first item's clip shape, so both outlines line up. Clicking an item does not close the popup
 * here; it stays while composed.
 */
@Composable
fun DropdownMenuWithArrow(
    modifier: Modifier = Modifier,
    popupOffset: IntOffset = IntOffset(0, 0),
    cornerRadius: Dp = 2.dp,
    shadowOffset: IntOffset = IntOffset(0, 4),
    alpha: Float = 0.06f,
    shadowRadius: Dp = 6.dp,
    list: List<MenuItem>,
    onItemClick: ((MenuItem) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    val density = LocalDensity.current
    val arrowSize = with(density) {
        Size(ARROW_WIDTH.dp.toPx(), ARROW_HEIGHT.dp.toPx())
    }
    // A focusable popup receives key input such as back presses, which with the default properties
    // are routed to onDismissRequest.
    val popupProperties = PopupProperties(
        focusable = true,
    )

    Popup(
        offset = popupOffset,
        onDismissRequest = { onDismiss?.invoke() },
        properties = popupProperties,
    ) {
        Column(
            modifier = modifier
                .drawBehind {
                    val arrowShapeColor = Color.Black
                    // The path uses the default index 0 and total 1, so it spans the whole column
                    // with all four corners rounded and the arrow on top. Black is only the shadow
                    // colour, not a visible fill.
                    val arrowShapePath = drawArrowPath(
                        size = size,
                        borderRadius = cornerRadius.toPx(),
                        arrowSize = arrowSize,
                    )

                    drawColoredShadow(
                        arrowShapeColor,
                        alpha = alpha,
                        cornerRadius,
                        shadowRadius,
                        shadowOffset,
                        arrowShapePath,
                    )
                },
        ) {
            // remember inside the loop is tied to each item's position, so interaction state
            // follows the slot, not the MenuItem, if the list is reordered.
            list.forEachIndexed { index, it ->
                val interactionSource = remember { MutableInteractionSource() }
                val topPadding = if (index == 0) {
                    spacing_M
                } else {
                    spacing_S_PLUS
                }

                DropdownMenuItem(
                    modifier = Modifier
                            .graphicsLayer {
                                // Later items pass a zero arrow size, so their clip has no arrow
                                // band. Setting clip to true makes the selection background follow
                                // the clip shape.
                                shape = DropdownArrowShape(
                                    index = index,
                                    total = list.size,
                                    borderRadius = cornerRadius.toPx(),
                                    arrowSize = if (index == 0) arrowSize else Size(0f, 0f),
                                )
                                clip = true
                            }
                            .background(
                                if (it.selected) {
                                    fill5
                                } else {
                                    fillBg
                                },
                            )
                        .setContentDesc(it.contentDescription),
                    onClick = { onItemClick?.invoke(it) },
                    enabled = true,
                    interactionSource = interactionSource,
                ) {
                    // The icon is optional; when present it uses the same vertical padding as the
                    // title so the two align.
                    it.iconResId?.let { iconId ->
                        Icon(
                            painter = painterResource(id = iconId),
                            contentDescription = null,
                            modifier = Modifier.padding(
                                top = topPadding,
                                bottom = spacing_S,
                            ),
                        )
                    }

                    Text(
                        text = it.itemTitle,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = topPadding,
                                bottom = spacing_S,
                            ),
                        style = textStyle.body.merge(
                            TextStyle(
                                textAlign = TextAlign.Start,
                            ),
                        ),
                    )
                }

                // Dividers go only between items, so n items get n - 1 dividers.
                if (index != list.lastIndex) {
                    Divider(color = fill6)
                }
            }
        }
    }
}

/**
 * cornerRadius is not taken from ShadowStyle, so this overload always uses the 2.dp default.
 */
@Composable
fun DropdownMenuWithArrow(
    modifier: Modifier = Modifier,
    popupOffset: IntOffset = IntOffset(0, 0),
    shadowStyle: ShadowStyle,
    list: List<MenuItem>,
    onItemClick: ((MenuItem) -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
) {
    DropdownMenuWithArrow(
        modifier = modifier,
        popupOffset = popupOffset,
        shadowOffset = shadowStyle.offset,
        alpha = shadowStyle.alpha,
        shadowRadius = shadowStyle.radius,
        list = list,
        onItemClick = onItemClick,
        onDismiss = onDismiss,
    )
}

/**
 * Builds a clockwise outline starting at the top left. The body starts at y = arrowSize.height,
 * top corners are rounded only for index 0 and bottom corners only for the last index, and the
 * other corners are square. A zero arrow width or height skips the arrow and leaves a straight top
 * edge.
 */
internal fun drawArrowPath(
    index: Int = 0,
    total: Int = 1,
    size: Size,
    borderRadius: Float,
    arrowSize: Size,
    arrowOffset: Offset = Offset.Zero
): Path {
    // Arc rectangles are squares with side 2 * borderRadius, so each 90 degree arc has radius
    // borderRadius.
    val scaleFactor = 2f
    fun curveDiameter() = scaleFactor * borderRadius

    return Path().apply {
        reset()
        // For the first item the path opens with the top-left arc, which ends at (borderRadius,
        // arrowSize.height).
        if (index == 0) {
            arcTo(
                rect = Rect(
                    left = 0f, top = arrowSize.height,
                    right = curveDiameter(), // curveDiameter = 2 * borderRadius
                    bottom = arrowSize.height + curveDiameter(),
                ),
                startAngleDegrees = 180f, sweepAngleDegrees = 90f, forceMoveTo = false,
            )
        } else {
            lineTo(borderRadius, arrowSize.height)
        }

        // Draw arrow ui
        if (arrowSize.width > 0 && arrowSize.height > 0) {
            // Centres the arrow horizontally. For example, width 200 and arrow width 19 give left
            // = 90.5 before arrowOffset.x shifts it.
            val left = (size.width - arrowSize.width) / scaleFactor + arrowOffset.x
            lineTo(left, arrowSize.height)

            // unit is one nineteenth of the arrow width and offsetHeight one sixteenth of its
            // height; at density 1 these are 1 and 0.5.
            val unit = arrowSize.width / ARROW_WIDTH
            val offsetHeight = arrowSize.height / 16
            // The rounded foot curves from the base up to (left + 2 units, height - offsetHeight),
            // which is (92.5, 7.5) in the example.
            val curveLength = scaleFactor * unit + left
            quadraticBezierTo(
                curveLength, arrowSize.height,
                curveLength, arrowSize.height - offsetHeight,
            )
            // The left flank climbs to (left + 8 units, 3 * offsetHeight). The tip curve's control
            // point sits at the centre x, offsetHeight below the top, so the apex is rounded
            // rather than sharp; it ends at left + 11 units.
            lineTo(left + 8 * unit, offsetHeight * 3)
            quadraticBezierTo(
                size.width / scaleFactor + arrowOffset.x, offsetHeight,
                left + 11 * unit, offsetHeight * 3,
            )
            // The right flank mirrors the left, and the final curve lands on the base at left + 19
            // units, the arrow's right end.
            lineTo(left + 18 * unit, arrowSize.height - offsetHeight)
            quadraticBezierTo(
                left + 18 * unit, arrowSize.height,
                left + ARROW_WIDTH * unit, arrowSize.height,
            )
        }

        // The top edge resumes at the arrow's end and runs to where the top-right corner begins.
        lineTo(size.width - borderRadius, arrowSize.height)
        if (index == 0) {
            arcTo(
                rect = Rect(
                    left = size.width - curveDiameter(), top = arrowSize.height,
                    right = size.width,
                    bottom = arrowSize.height + curveDiameter(),
                ),
                startAngleDegrees = 270f, sweepAngleDegrees = 90f, forceMoveTo = false,
            )
        } else {
            lineTo(size.width, arrowSize.height)
        }

        // The right edge runs down. Bottom corners are rounded only for the last item, so stacked
        // items meet along flat edges.
        lineTo(size.width, size.height - borderRadius)
        if (index == total - 1) {
            arcTo(
                rect = Rect(
                    left = size.width - curveDiameter(), top = size.height - curveDiameter(),
                    right = size.width,
                    bottom = size.height,
                ),
                startAngleDegrees = 0f, sweepAngleDegrees = 90f, forceMoveTo = false,
            )
        } else {
            lineTo(size.width, size.height)
        }

        // The bottom edge runs left, then the outline turns up the left side.
        lineTo(borderRadius, size.height)
        if (index == total - 1) {
            arcTo(
                rect = Rect(
                    left = 0f, top = size.height - curveDiameter(),
                    right = curveDiameter(),
                    bottom = size.height,
                ),
                startAngleDegrees = 90f, sweepAngleDegrees = 90f, forceMoveTo = false,
            )
            // Stops borderRadius below the top edge, which is where the top-left arc begins when
            // this is also the first item.
            lineTo(0f, arrowSize.height + borderRadius)
        } else {
            // This is the square bottom-left corner, followed by a straight run up to the top
            // edge.
            lineTo(0f, size.height)
            lineTo(0f, arrowSize.height)
        }

        // close() joins the last point back to the outline's starting point.
        close()
    }
}
