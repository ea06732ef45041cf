/*
 * Holds one shared composable lambda that fills its whole space with a thumbnail image, cropped to
 * cover it. When no thumbnail is given, it fills the space with a flat fill6 color instead.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale

import com.raldeno.appkit.ui.compose.fill6

internal object ComposableSingletonsBrandStoryModuleKt {
    /**
     * A null thumbnail gives a placeholder of the same size. With no content description, the
     * image is treated as decorative.
     */
    val `lambda-1`: @Composable (thumbnail: ImageBitmap?) -> Unit = { thumbnail ->
        Image(
            painter= if (thumbnail != null) BitmapPainter(thumbnail) else ColorPainter(fill6),
            contentDescription = null,
            modifier= Modifier.fillMaxSize(),
            contentScale  = ContentScale.Crop
        )
    }
}
