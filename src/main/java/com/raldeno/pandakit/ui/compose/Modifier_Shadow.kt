/*
 * Draws a colored shadow behind the content on each draw pass, taking alpha, radius and offset
 * from shadowStyle and the color from the caller.
 */
package com.raldeno.pandakit.ui.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.raldeno.appkit.ui.views.shadow.ShadowStyle
import com.raldeno.appkit.ui.views.shadow.drawColoredShadow

@Suppress("ModifierFactoryExtensionFunction")
fun Modifier.drawShadowBehind(
    elevation: Dp = 0.dp,
    shadowStyle: ShadowStyle,
    color: Color = Color.Black
) = composed {
    drawBehind {
        // elevation is passed as borderRadius, not as a blur amount; the blur comes from
        // shadowStyle.radius.
        drawColoredShadow(
            color = color,
            alpha = shadowStyle.alpha,
            borderRadius = elevation,
            shadowRadius = shadowStyle.radius,
            offset = shadowStyle.offset
        )
    }
}
