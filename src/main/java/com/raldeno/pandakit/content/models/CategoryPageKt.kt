package com.raldeno.pandakit.content.models

import com.raldeno.appkit.utils.screenWidth
import com.raldeno.appservice.content.BWAsset

/**
 * Picks the narrowest image at least as wide as the screen, else the widest one. With widths 320,
 * 750 and 1080, an 800 screen gets 1080. Null or empty image lists give null.
 */
fun Media.getImageByScreenSize(): String? {
    return (image ?: emptyList()).sortedBy { it.width }
        .let {
            it.firstOrNull { image ->
                image.width >= screenWidth()
            } ?: it.lastOrNull()
        }?.source
}

/**
 * Returns null when image is null.
 */
fun Media.getSource(size: BWAsset.Size = BWAsset.Size.XS): String? {
    var src: String? = null
    this.image?.let {
        src = it.getSource(size)
    }
    return src
}
