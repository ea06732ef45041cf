/*
 * Maps aspect-ratio strings to scales and gives each scale a numeric width-to-height ratio.
 */
package com.raldeno.pandakit.content.models

import com.raldeno.appkit.moshi.FallbackNullEnum

@FallbackNullEnum
enum class BsfImageScale(val value: String) {
    SQUARE("1:1"), WIDE_SCREEN("16:9")
    ;

    companion object {
        /**
         * Returns null for a null or unlisted string such as "4:3".
         */
        fun fromValue(scale: String?): BsfImageScale? {
            return entries.find { it.value == scale }
        }
    }

    /**
     * WIDE_SCREEN yields about 1.78; every other scale yields 1.
     */
    val aspectRatio: Float
        get() = if (this == WIDE_SCREEN) 16f/9f else 1f
}
