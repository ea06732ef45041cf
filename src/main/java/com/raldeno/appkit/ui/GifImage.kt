/*
 * Shows a possibly animated image loaded through Coil, sized to the layout constraints it
 * receives. BoxWithConstraints measures the slot, an ImageRequest carrying the repeat count and
 * end callback is built from that size, and the shared imageLoader turns it into a painter whose
 * state picks between the image and the placeholder. A remembered flag, reset whenever model
 * changes, switches the whole output to the error slot after a failed load.
 */
package com.raldeno.appkit.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.request.onAnimationEnd
import coil.request.repeatCount
import coil.size.Size
import com.raldeno.appkit.ui.utils.imageLoader
import com.raldeno.appkit.ui.size

/**
 * modifier styles the measuring box, while imageModifier applies only to the loaded Image.
 */
@Composable
fun GifImage(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier.fillMaxSize(),
    model: Any,
    scale: ContentScale = ContentScale.Fit,
    filter: ColorFilter? = null,
    centerImage: Boolean = false,
    repeatCount: Int = -1,
    onAnimationEnd: (() -> Unit)? = null,
    placeholder: @Composable BoxScope.() -> Unit = {
        DefaultPlaceholder()
    },
    error: @Composable (BoxScope.() -> Unit)? = null
) {
    // Once loading has failed and an error slot is given, it replaces the image.
    var showError by remember(model) { mutableStateOf(false) }
    if (error != null && showError) Box(content = error) else {
        BoxWithConstraints(modifier) {
            // When the constraints give no size, Size.ORIGINAL asks Coil for the source's own
            // dimensions.
            val size = constraints.size?.let { Size(it.first, it.second) } ?: Size.ORIGINAL
            val request = ImageRequest.Builder(LocalContext.current)
                .data(model)
                .size(size)
                .allowHardware(true)
                .repeatCount(repeatCount)
                .onAnimationEnd { onAnimationEnd?.invoke() }
                .build()
            val painter = rememberAsyncImagePainter(request, imageLoader)
            when (painter.state) {
                is AsyncImagePainter.State.Success -> Image(
                    painter,
                    null,
                    modifier = imageModifier.then(
                        if (centerImage) Modifier.align(Alignment.Center) else Modifier
                    ),
                    contentScale = scale,
                    colorFilter = filter
                )
                else -> {
                    // The placeholder covers every state except Success, including Error; setting
                    // showError here triggers a recomposition that takes the error branch above.
                    placeholder()
                    if (error != null && painter.state is AsyncImagePainter.State.Error) showError =
                        true
                }
            }
        }
    }
}
