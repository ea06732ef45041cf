package com.raldeno.appkit.ui.views.inappmessage

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import com.raldeno.appkit.ui.compose.fillBg
import com.raldeno.appkit.ui.compose.spacing_L
import com.raldeno.appkit.ui.compose.spacing_S
import com.raldeno.appkit.ui.compose.spacing_S_PLUS
import com.raldeno.appkit.ui.compose.spacing_XS_PLUS
import com.raldeno.appkit.ui.compose.spacing_XXS
import com.raldeno.appkit.ui.compose.textStyle
import kotlin.math.abs
import kotlin.math.sqrt

private const val showDurationInMillis = 5000L
private const val springStiffness = 800f
internal val titleHeight: Dp = 22.dp
internal val iconSize: Dp = 22.dp
internal val imageSize: Dp = 48.dp
/**
 * Damping ratio for unit mass, c / (2 * sqrt(k)): 40 / (2 * sqrt(800)) = 40 / 56.57, about 0.707.
 * This is slightly underdamped, so the spring settles with little overshoot.
 */
internal val springDampingRatio = 40 / (2 * sqrt(springStiffness.toDouble()))

@Composable
internal fun Notification(
    title: String,
    content: String,
    image: ImageBitmap? = null,
    icon: ImageBitmap? = null,
    action: () -> Unit,
    swipeUpAction: () -> Unit,
) {
    ConstraintLayout(
        Modifier.fillMaxWidth()
    ) {
        // The spacer adds a fixed spacing_XS_PLUS gap above the card.
        val (spaceBox, box) = createRefs()
        Spacer(
            Modifier.constrainAs(spaceBox) {
                start.linkTo(parent.start)
                top.linkTo(parent.top)
                end.linkTo(parent.end)
                height = Dimension.value(spacing_XS_PLUS)
            }
        )
        Box(
            Modifier
                .constrainAs(box) {
                    top.linkTo(spaceBox.bottom)
                    start.linkTo(parent.start, margin = spacing_S_PLUS)
                    end.linkTo(parent.end, margin = spacing_S_PLUS)
                    bottom.linkTo(parent.bottom, margin = spacing_L)
                    width = Dimension.fillToConstraints
                }.fillMaxWidth()
                .advancedShadow()
        ) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .clickable { action() }
                    .pointerInput(Unit) {
                        // Compose y grows downward, so an upward drag gives a negative dragUp. The
                        // check runs on every pointer move, not once per gesture.
                        detectVerticalDragGestures(
                            onVerticalDrag = { change, _ ->
                                val dragUp = change.position.y - change.previousPosition.y
                                val dragRight = change.position.x - change.previousPosition.x
                                // Only a mostly vertical upward drag counts as a swipe up
                                val isVerticalSwipe =
                                    abs(dragUp) > abs(dragRight * 2)
                                if (isVerticalSwipe && dragUp < 0) swipeUpAction()
                            }
                        )
                    }
                    .clip(RoundedCornerShape(4.dp))
            ) {
                ConstraintLayout(
                    constraintSet = ConstraintSet {
                        // These ids must match the layoutId strings given to the children below,
                        // or the constraints will not apply.
                        val imageRef: ConstrainedLayoutReference = createRefFor("image")
                        val titleRef: ConstrainedLayoutReference = createRefFor("title")
                        val contentRef: ConstrainedLayoutReference = createRefFor("content")
                        // This constraint exists even when neither image nor icon is shown. The
                        // title then links to the parent instead of imageRef.
                        constrain(imageRef) {
                            start.linkTo(
                                parent.start,
                                margin = if (image == null) spacing_S_PLUS else spacing_S
                            )
                            // A large image is centred against the whole card. A small icon is
                            // pinned to the top with the same spacing_S as the title, so it lines
                            // up with the title row.
                            when {
                                image != null -> centerVerticallyTo(parent)
                                else -> top.linkTo(
                                    parent.top,
                                    margin = spacing_S
                                )
                            }
                            width = Dimension.value(
                                if (image != null) imageSize else iconSize
                            )
                            // Kept square, 48dp for an image or 22dp for an icon.
                            height = width
                        }
                        constrain(titleRef) {
                            linkTo(
                                start = if (image == null && icon == null) parent.start else imageRef.end,
                                end = parent.end,
                                startMargin = when {
                                    image != null -> spacing_S
                                    icon != null -> spacing_XS_PLUS
                                    else -> spacing_S_PLUS
                                },
                                endMargin = spacing_S_PLUS
                            )
                            top.linkTo(parent.top, spacing_S)
                            width = Dimension.fillToConstraints
                            // The fixed 22dp height, equal to iconSize, keeps the title row level
                            // with the icon.
                            height = Dimension.value(titleHeight)
                        }
                        constrain(contentRef) {
                            // Content shares the title's horizontal span, so it indents the same
                            // way past the image or icon.
                            linkTo(
                                start = titleRef.start,
                                top = titleRef.bottom,
                                end = titleRef.end,
                                bottom = parent.bottom,
                                topMargin = spacing_XXS,
                                bottomMargin = spacing_S
                            )
                            width = Dimension.fillToConstraints
                        }
                    },
                    modifier = Modifier
                        .background(fillBg)
                        .fillMaxWidth()
                ) {
                    // If both are given, the image wins and the icon is ignored.
                    if (image != null) Image(
                        painter = BitmapPainter(image),
                        contentDescription = null,
                        modifier = Modifier.layoutId("image")
                    )
                    else if (icon != null) Image(
                        painter = BitmapPainter(icon),
                        contentDescription = null,
                        modifier = Modifier.layoutId("image")
                    )
                    Text(
                        title,
                        modifier = Modifier.layoutId("title"),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.title
                    )
                    Text(
                        content,
                        modifier = Modifier.layoutId("content"),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = textStyle.content
                    )
                }
            }
        }
    }
}

/**
 * Draws a soft shadow behind the content, shifted 12dp down and blurred 18dp. Drawing it behind
 * keeps the card's own background on top.
 */
private fun Modifier.advancedShadow(
    shadowColor: Color = Color.Black,
    shadowOpacity: Float = 0.12f,
    borderRadius: Dp = 4.dp,
    shadowRadius: Dp = 18.dp,
    offsetY: Dp = 12.dp,
    offsetX: Dp = 0.dp,
) = drawBehind {
    // Shadow colour at 12% alpha. The shadow layer draws this instead of the paint colour.
    val transparent = shadowColor.copy(alpha = shadowOpacity).toArgb()
    // The paint itself is fully transparent, so the rect fill is invisible and only its blurred
    // shadow shows.
    val shadowTransparent = shadowColor.copy(alpha = 0f).toArgb()
    val paint = Paint().apply {
        asFrameworkPaint().apply {
            color = shadowTransparent
            setShadowLayer(
                shadowRadius.toPx(),
                offsetX.toPx(),
                offsetY.toPx(),
                transparent
            )
        }
    }
    drawIntoCanvas {
        // The 4dp corner radius matches the inner clip, so the shadow follows the card's rounded
        // corners.
        it.drawRoundRect(
            left = 0f,
            top = 0f,
            right = this.size.width,
            bottom = this.size.height,
            radiusX = borderRadius.toPx(),
            radiusY = borderRadius.toPx(),
            paint = paint
        )
    }
}
