/*
 * Keeps one ImageLoader for the app, built lazily from the app context on first use and shared by
 * the preload helper, which only enqueues a request to warm its caches.
 */
package com.raldeno.appkit.ui.utils

import android.os.Build
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.raldeno.appkit.common.appConfig

val imageLoader: ImageLoader by lazy {
    ImageLoader
        .Builder(appConfig.context)
        .components {
            // ImageDecoderDecoder needs API 28, so older devices fall back to GifDecoder for
            // animated images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                add(ImageDecoderDecoder.Factory())
            } else {
                add(GifDecoder.Factory())
            }
        }.build()
}

/**
 * Enqueues a request for the given image so it is loaded ahead of use.
 */
fun preloadImageResource(imageResource: Any) {
    val request = ImageRequest.Builder(appConfig.context)
        .data(imageResource)
        .build()
    imageLoader.enqueue(request)
}
