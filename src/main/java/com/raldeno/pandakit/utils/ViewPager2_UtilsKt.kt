/*
 * Pads the RecyclerView at child 0 horizontally without clipping, so pages can draw into that
 * padding.
 */
package com.raldeno.pandakit.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

fun ViewPager2.setHorizontalInnerPadding(start: Int, end: Int) {
    (getChildAt(0) as? RecyclerView)?.apply {
        clipToPadding = false
        setPaddingRelative(start, 0, end, 0)
    }
}
