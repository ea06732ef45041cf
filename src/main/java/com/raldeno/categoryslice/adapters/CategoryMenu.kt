/*
 * Holds one menu entry. styledTitle is fixed at construction: bold when selected, otherwise the
 * plain title.
 */
package com.raldeno.categoryslice.adapters

import androidx.annotation.ColorInt
import com.raldeno.appkit.utils.boldSpan

data class CategoryMenu(
    val title: String,
    @ColorInt val titleColor: Int,
    val isSelected: Boolean,
) {
    val styledTitle: CharSequence = if (isSelected) {
        title.boldSpan()
    } else {
        title
    }
}
