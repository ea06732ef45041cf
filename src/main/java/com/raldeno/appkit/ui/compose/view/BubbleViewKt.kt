package com.raldeno.appkit.ui.compose.view

import android.view.animation.OvershootInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.compose.fill1
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle
import com.raldeno.appkit.ui.views.DropdownArrowShape
import kotlinx.coroutines.delay

const val UNINITIALIZED_TIME = -1L

@Preview
@Composable
fun BubblePreview() = BoxWithConstraints(
    modifier = Modifier
        .fillMaxSize()
        .background(fillBg)
) {
    BubbleView(
        text = "Guaranteed arrival time for orders placed before 11.59pm (UK time).",
        size = DpSize(maxWidth, maxHeight),
        margin = IntOffset(50, 0),
        anchor = Offset(100f, 40f)
    )
}

/**
 * Displays a message bubble with an arrow pointing at the [anchor], which hides itself after set amount of time.
 * The bubble is first measured invisibly, then positioned horizontally around the anchor within the container
 * and shown with an appearance animation.
 *
 * @param text The message to display.
 * @param size The size of the container the bubble must be constrained by.
 * @param arrowCornerRadius The corner radius of the bubble shape.
 * @param startPadding The minimal distance between the bubble and the start edge of the container.
 * @param endPadding The minimal distance between the bubble and the end edge of the container.
 * @param arrowSize The size of the bubble's arrow.
 * @param margin The offset whose vertical part is added to the anchor. When `null`, nothing is displayed.
 * @param anchor The anchor, in pixels, at which the bubble's arrow points. Symbol `Unspecified` (default for this
 * property) indicates that the message must not be displayed.
 * @param initialSize The initial size of the bubble. A zero width makes the bubble get measured first.
 * @param hideDelayMillis The time, in milliseconds, after which the message should hide itself.
 * @param onShow The callback to be invoked when the message is shown.
 * @param onHide The callback to be invoked when the message is being hidden (that is, when [hideDelayMillis] is
 * expired).
 */
@Composable
fun BubbleView(
    text: String,
    modifier: Modifier = Modifier,
    size: DpSize,
    arrowCornerRadius: Dp = 4.dp,
    startPadding: Dp = spacing_S_PLUS,
    endPadding: Dp = spacing_S_PLUS,
    arrowSize: DpSize = DpSize(16.dp, 6.dp),
    margin: IntOffset? = null,
    anchor: Offset = Offset.Unspecified,
    initialSize: IntSize = IntSize.Zero,
    hideDelayMillis: Long = 5_000L,
    onShow: () -> Unit = {},
    onHide: () -> Unit = {}
) {
    if (margin != null) {
        // The size is reset when text changes, so new text is measured again before it is placed.
        var bubbleSize by remember(text) { mutableStateOf(initialSize) }

        anchor.takeIf { it.isSpecified }?.let { anchorPoint ->
            val density = LocalDensity.current

            // Center the bubble on the anchor, keeping it within the container paddings.
            var bubbleStart = with(density) { (anchorPoint.x - bubbleSize.width / 2).toDp() }
            val bubbleEnd = with(density) { (anchorPoint.x + bubbleSize.width / 2).toDp() }
            // The start check runs first. A bubble wider than the space between the paddings is
            // pinned to startPadding and may run past the end edge.
            if (bubbleStart < startPadding) {
                bubbleStart = startPadding
            } else if (size.width - bubbleEnd < endPadding) {
                // This pins the bubble's end to size.width - endPadding.
                bubbleStart = size.width - endPadding - with(density) { bubbleSize.width.toDp() }
            }
            // The top is the anchor y plus margin.y in pixels. margin.x is never read.
            val bubbleTop = with(density) { (anchorPoint.y + margin.y).toDp() }

            // Shift of the arrow from the bubble's center so it keeps pointing at the anchor.
            val arrowOffsetX = anchorPoint.x - with(density) { bubbleStart.toPx() } - bubbleSize.width / 2

            var visible by remember { mutableStateOf(false) }

            Box(modifier = modifier.offset(bubbleStart, bubbleTop)) {
                // A zero width means no size is known yet. The measured size written by
                // onGloballyPositioned triggers recomposition into the visible branch. A non-zero
                // initialSize skips this pass and is used as given.
                if (bubbleSize.width == 0) {
                    // Invisible pass used only to measure the bubble.
                    BubbleText(
                        text = text,
                        modifier = Modifier
                            .alpha(0F)
                            .onGloballyPositioned { bubbleSize = it.size },
                        arrowCornerRadius = arrowCornerRadius,
                        arrowSize = arrowSize
                    )
                } else {
                    // This is the anchor's position as a fraction of the bubble width, so scaling
                    // grows from the arrow tip on the top edge. With the numbers above, (100 - 16)
                    // / 300 = 0.28.
                    val pivotFractionX = (anchorPoint.x - with(density) { bubbleStart.toPx() }) / bubbleSize.width

                    // visible starts false and is flipped after the first composition. That way
                    // AnimatedVisibility runs the enter animation instead of appearing already
                    // shown. Keying on text shows the bubble again after it hid.
                    LaunchedEffect(text) {
                        visible = true
                    }

                    AnimatedVisibility(
                        visible = visible,
                        enter = scaleIn(
                            animationSpec = tween(
                                durationMillis = 320,
                                easing = { OvershootInterpolator().getInterpolation(it) }
                            ),
                            initialScale = 0.6F,
                            transformOrigin = TransformOrigin(pivotFractionX, 0F)
                        ) + fadeIn(animationSpec = tween(durationMillis = 200, easing = LinearEasing)),
                        exit = scaleOut(
                            animationSpec = tween(
                                durationMillis = 100,
                                easing = CubicBezierEasing(0.4F, 0.0F, 0.2F, 1.0F)
                            ),
                            targetScale = 0.6F,
                            transformOrigin = TransformOrigin(pivotFractionX, 0F)
                        ) + fadeOut(animationSpec = tween(durationMillis = 100, easing = LinearEasing))
                    ) {
                        // This runs each time the content enters composition or text changes, and
                        // a text change restarts the timer. onHide is called as the exit animation
                        // starts, not after it ends.
                        LaunchedEffect(text) {
                            onShow()
                            delay(hideDelayMillis)
                            visible = false
                            onHide()
                        }

                        BubbleText(
                            text = text,
                            arrowCornerRadius = arrowCornerRadius,
                            arrowSize = arrowSize,
                            arrowOffset = Offset(arrowOffsetX, 0F)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Displays the message inside a bubble shape with an arrow on top.
 *
 * @param isReversed Whether the text is rotated by 180 degrees.
 */
@Composable
fun BubbleText(
    text: String,
    modifier: Modifier = Modifier,
    arrowCornerRadius: Dp = 4.dp,
    arrowSize: DpSize,
    arrowOffset: Offset = Offset.Zero,
    isReversed: Boolean = false,
    textAlign: TextAlign? = null
) {
    Text(
        text = text,
        modifier = modifier
            .graphicsLayer {
                shape = DropdownArrowShape(
                    borderRadius = arrowCornerRadius.toPx(),
                    arrowSize = Size(arrowSize.width.toPx(), arrowSize.height.toPx()),
                    arrowOffset = arrowOffset
                )
                // Without clip the shape affects only the layer outline. The background drawn
                // after it would stay rectangular and the arrow would not show.
                clip = true
            }
            .background(fill1)
            .padding(
                start = spacing_S,
                top = spacing_XS_PLUS + arrowSize.height,
                end = spacing_S,
                bottom = spacing_XS_PLUS
            )
            .then(if (isReversed) Modifier.rotate(180F) else Modifier),
        color = text3,
        textAlign = textAlign,
        style = textStyle.body
    )
}
