package com.raldeno.appkit.ui.views.shadow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * Predefined bordered box shadow styles that support some border radius and variable shadow style.
 *
 * @param modifier Modifier that would be applied to a given content.
 * @param borderRadius Border radius of the shadowed content.
 * @param shadowStyle Control the shadow style [alpha], [radius] and [offset] values.
 * @param color Shadow color for the given content.
 * @param content The content that gonna be shadowed.
 */
@Composable
fun ColoredShadowBox(
  modifier: Modifier = Modifier,
  borderRadius: Dp = 0.dp,
  shadowStyle: ShadowStyle,
  color: Color = Color.Black,
  content: @Composable BoxScope.() -> Unit,
) {
  // The caller's modifier goes on the inner Box, so the shadow takes the size the content measures
  // with that modifier.
  Box(
    modifier = Modifier.drawBehind {
      drawColoredShadow(
        color = color,
        alpha = shadowStyle.alpha,
        borderRadius = borderRadius,
        shadowRadius = shadowStyle.radius,
        offset = shadowStyle.offset,
      )
    },
  ) {
    Box(modifier = modifier, content = content)
  }
}

/**
 * Draw a shadow based on a [color], [alpha] [borderRadius], [shadowRadius] and [offset].
 * If [path] is not null,
 * then the shadow will be drawn according to this [path],
 * [borderRadius] parameter will be ignored according to this behaviour
 */
internal fun DrawScope.drawColoredShadow(
  color: Color,
  alpha: Float = 0.06f,
  borderRadius: Dp = 3.dp,
  shadowRadius: Dp = 6.dp,
  offset: IntOffset = IntOffset(0, 0),
  path: Path? = null,
) {
  // The alpha replaces the color's own alpha rather than scaling it.
  val shadowColor = color.copy(alpha = alpha).toArgb()
  val transparent = color.copy(alpha = 0f).toArgb()

  drawIntoCanvas { canvas ->
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    // The fill is fully transparent, so only the shadow layer shows and the shape itself never
    // covers the content.
    frameworkPaint.color = transparent
    // Offset components are passed as raw pixels, while the blur radius is converted from dp. For
    // SMALL at density 2, that is a 12px blur shifted down only 4px.
    frameworkPaint.setShadowLayer(
      shadowRadius.toPx(),
      offset.x.toFloat(),
      offset.y.toFloat(),
      shadowColor,
    )

    if (path != null) {
      canvas.drawPath(path, paint)
    } else {
      canvas.drawRoundRect(
        0f,
        0f,
        size.width,
        size.height,
        borderRadius.toPx(),
        borderRadius.toPx(),
        paint,
      )
    }
  }
}
