/*
 * Holds an icon as either a drawable resource or a bitmap, along with an accessibility
 * description, and turns it into a Painter during composition.
 */
package com.raldeno.appkit.ui.views

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource

data class SimpleCellIconItem(
    @DrawableRes val resId: Int? = null,
    val bitmap: ImageBitmap? = null,
    val contentDescription: String? = null,
) {

    val painter: Painter?
        @Composable
        get() {
            // resId wins when both are set, and the result is null when neither is given.
            return resId?.let { painterResource(id = it) } ?: bitmap?.let { BitmapPainter(it) }
        }
}
