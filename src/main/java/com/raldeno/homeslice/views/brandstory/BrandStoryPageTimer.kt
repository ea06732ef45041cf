/*
 * Adds one to an index state every 1500 ms, but only while an image is present. It loops forever,
 * so it ends only when its coroutine is cancelled.
 */
package com.raldeno.homeslice.views.brandstory

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

import kotlinx.coroutines.delay

private suspend fun BrandStoryPageTimer(
    image: MutableState<ImageBitmap?>,
    index: MutableState<Int>,
) {
    delay(1500)
    while (true) {
        if (image.value != null) {
            var currentIndex = index.value
            currentIndex++
            index.value = currentIndex
        }
        delay(1500)
    }
}
