/*
 * Draws a tag shaped like a speech bubble, followed by a small pointer icon. The Box paints its
 * bubble shape behind its content with drawBehind, filling the shape with a diagonal gradient.
 * Inside the Box, a single-line text label is centred. The Column then places the triangle icon
 * below the bubble. The chosen style supplies the text colour, the gradient colours and the icon
 * tint.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import com.raldeno.appkit.automation.setContentDesc
import com.raldeno.appkit.ui.compose.PreviewHelper
import com.raldeno.appkit.ui.compose.spacing_XS
import com.raldeno.appkit.ui.compose.spacing_XXXS
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.utils.dp2px
import com.raldeno.pandakit.R
import com.raldeno.pandakit.automation.PandaKitContentDescription

/**
 * Input a text on the tag view
 */
@Composable
fun BubbleTagView(text: String, modifier: Modifier = Modifier, style: BubbleTagViewStyle = BubbleTagViewStyle.Gold) {
    Column {
        Box(modifier = Modifier
            .drawBehind {
                // The gradient runs from the bottom-left corner to the top-right corner, so the
                // colours change diagonally across the bubble.
                val brush = Brush.linearGradient(
                    colors = style.gradientColors,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, 0f)
                )
                // Used as corner radii: 2dp for the two top corners and 8dp for the bottom-right
                // corner, converted to pixels.
                val triangleHeight = 2.dp2px
                val triangleWidth = 8.dp2px

                val bottomLeft = Offset(0f, triangleHeight)
                val topRight = Offset(size.width - triangleHeight, 0f)
                val bottomRight = Offset(size.width, size.height - triangleWidth)

                // Bubble outline: rounded corners except the sharp bottom-left one
                val path = Path().apply {
                    // The path is empty at this point, so the arc starts the path at (0, r). It
                    // then sweeps around the top-left corner to (r, 0).
                    arcTo(
                        rect = Rect(center = Offset(triangleHeight, triangleHeight), radius = triangleHeight),
                        startAngleDegrees = 180f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    lineTo(topRight.x, 0f)
                    arcTo(
                        rect = Rect(center = Offset(topRight.x, triangleHeight), radius = triangleHeight),
                        startAngleDegrees = -90f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    lineTo(bottomRight.x, bottomRight.y)
                    // This arc turns from the right edge onto the bottom edge. At density 1 on a
                    // 100x40 px bubble, it starts at (100, 32) and ends at (92, 40).
                    arcTo(
                        rect = Rect(center = Offset(size.width - triangleWidth, bottomRight.y), radius = triangleWidth),
                        startAngleDegrees = 0f,
                        sweepAngleDegrees = 90f,
                        forceMoveTo = false
                    )
                    // The bottom edge runs straight to (0, h) with no arc, so the bottom-left
                    // corner stays sharp.
                    lineTo(0f, size.height)
                    lineTo(bottomLeft.x, bottomLeft.y)
                    close()
                }

                drawPath(path, brush)
            }
            .padding(horizontal = spacing_XS, vertical = spacing_XXXS)) {
            // The caller's modifier is applied to the label, not to the outer Column. Long text is
            // cut to one line with an ellipsis.
            Text(
                text, modifier = modifier
                    .align(Alignment.Center)
                    .setContentDesc(PandaKitContentDescription.TV_TASK_TAG.value),
                color = style.textColor,
                style = textStyle.label,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1
            )
        }

        // The Column's default alignment places the icon under the bubble's left edge, where the
        // bubble has its sharp corner.
        Icon(painter = painterResource(id = R.drawable.ic_triangle), contentDescription = "", tint = style.triangleTint)
    }
}

@Preview
@Composable
private fun BubbleTagViewPreview() {
    PreviewHelper()
    BubbleTagView("This is a Tag")
}
