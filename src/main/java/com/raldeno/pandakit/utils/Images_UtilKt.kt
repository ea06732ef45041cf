/*
 * Returns the URLs of all images that share one chosen size.
 */
package com.raldeno.pandakit.utils

import com.raldeno.appservice.models.Image

const val IMAGE_SIZES_MEDIUM = 800

const val IMAGE_SIZES_SMALL = 400

const val IMAGE_SIZES_EXTRA_SMALL = 300

fun List<Image>.toUrlStrings(desiredSize: Int = IMAGE_SIZES_MEDIUM): List<String>? {
    return this.groupBy { it.size?.toIntOrNull() }
        .run {
            // Takes the largest size at most desiredSize, else the smallest: sizes 1000, 600 and
            // 300 give 600 for 800 and 300 for 200. Sizes that don't parse are ignored, and if
            // none parse the result is null.
            keys.filterNotNull().sortedDescending().run { firstOrNull { it <= desiredSize } ?: minOrNull() }
                ?.let { size -> get(size)?.map { image -> image.url ?: "" } }
        }
}
