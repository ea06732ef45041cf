/*
 * Draws a drawable stretched across the tag's full bounds and centres a single-line, ellipsized
 * label on top. Either the drawable or the text may be null, and that part is then skipped.
 */
package com.raldeno.pandakit.ui.compose

import android.graphics.drawable.Drawable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.core.graphics.drawable.updateBounds
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.textStyle

@Composable
fun CommonTagView(
    modifier: Modifier,
    drawable: Drawable?,
    text: String?,
    style: TextStyle = textStyle.label,
    color: Color? = text3
) {
    // drawBehind comes before the caller's modifier in the chain, so padding passed in shrinks
    // only the text area, while the drawable still covers the outer bounds.
    Box(
        modifier = Modifier
            .drawBehind {
                drawable?.updateBounds(
                    left = 0,
                    top = 0,
                    right = size.width.toInt(),
                    bottom = size.height.toInt()
                )
                drawable?.draw(drawContext.canvas.nativeCanvas)
            }
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        text?.let {
            Text(
                text = it,
                color = color ?: text3,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = style
            )
        }
    }
}
