package com.raldeno.pandakit.content.models

import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.content.BWAsset

/**
 * Picks the narrowest image at least as wide as the screen, else the widest one. With widths 320,
 * 750 and 1080, an 800 screen gets 1080. Null or empty images give null.
 */
fun Media.getImageByScreenSize(): String? {
    return (images ?: emptyList()).sortedBy { it.width }
        .let {
            it.firstOrNull { image ->
                image.width >= screenWidth()
            } ?: it.lastOrNull()
        }?.source
}

/**
 * Returns null when images is null.
 */
fun Media.getSource(size: BWAsset.Size = BWAsset.Size.XS): String? {
    var src: String? = null
    this.images?.let {
        src = getSource(it, size)
    }
    return src
}
