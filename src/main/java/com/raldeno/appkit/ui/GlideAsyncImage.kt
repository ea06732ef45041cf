/*
 * Loads an image from a string model with Glide and shows it in Compose, drawing fallback content
 * until a bitmap is available. GIF models are handed to GifImage. Other models go through a
 * BoxWithConstraints, whose measured bounds set the requested decode size. TargetImageBitmap
 * receives the model, the size and a Glide target. The target's callback writes into a remembered
 * state, and that write recomposes the box to show the Image.
 */
package com.raldeno.appkit.ui

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Constraints
import com.bumptech.glide.request.target.CustomTarget
import com.raldeno.appkit.ui.compose.fill6
import com.raldeno.appkit.ui.utils.EndCropTarget
import com.raldeno.appkit.ui.utils.SimpleTarget
import com.raldeno.appkit.ui.utils.TargetImageBitmap
import com.raldeno.appkit.utils.isGif

/**
 * Both axes must be bounded and positive. For example, max 300 by 200 gives 300 to 200, while an
 * unbounded height inside a vertical scroll gives null, so the targets receive null dimensions.
 */
val Constraints.size: Pair<Int, Int>?
    get() {
        return if (hasBoundedWidth && hasBoundedHeight &&
            maxWidth > 0 && maxHeight > 0
        ) {
            maxWidth to maxHeight
        } else {
            null
        }
    }

@Composable
fun GlideAsyncImage(
    modifier: Modifier = Modifier,
    imageModifier: Modifier = Modifier.fillMaxSize(),
    model: String,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    cropToEnd: Boolean = false,
    loopCount: Int = -1,
    content: @Composable BoxScope.() -> Unit = { },
) {
    if (model.isGif()) {
        // Here content is passed as GifImage's error parameter rather than being drawn as a
        // placeholder by this function.
        GifImage(modifier, imageModifier, model, contentScale, colorFilter, cropToEnd, loopCount,
            error = content)
    } else {
        BoxWithConstraints(modifier = modifier) {
            // Determine the size of the image to be loaded
            val size = constraints.size

            // Bitmap state, reset whenever the model changes
            val bitmap = remember(model) {
                // Keying on model resets the state to null for a new model, so the fallback
                // content shows instead of the previous model's image.
                mutableStateOf<ImageBitmap?>(null)
            }

            // Select the appropriate target based on the cropping preference
            val target: CustomTarget<Bitmap> = if (cropToEnd) {
                // Both branches store the delivered Bitmap in the same state, so the render code
                // below does not depend on which target was chosen.
                EndCropTarget(size?.first, size?.second) {
                    bitmap.value = it.asImageBitmap()
                }
            } else {
                SimpleTarget(size?.first, size?.second) {
                    bitmap.value = it.asImageBitmap()
                }
            }

            TargetImageBitmap(model, size, target)

            // Render the image if available, otherwise render the fallback content
            bitmap.value?.let {
                Image(
                    bitmap = it,
                    contentDescription = null,
                    modifier = imageModifier
                        .then(if (cropToEnd) Modifier.align(alignment = Alignment.Center) else Modifier),
                    contentScale = contentScale,
                    colorFilter = colorFilter
                )
            } ?: content()
        }
    }
}

@Composable
fun DefaultPlaceholder() {
    // Fills the available space with the fill6 colour, so it can be passed as the content
    // fallback.
    Box(Modifier.fillMaxSize().background(fill6))
}
