package com.raldeno.appkit.ui.utils

import androidx.recyclerview.widget.RecyclerView

/**
 * To clear all the ItemDecoration from a [RecyclerView]
 */
fun RecyclerView.clearDecorations() {
    if (itemDecorationCount > 0) {
        // Remove from the last index down so the indices still to be removed stay valid; going
        // upward would shift later decorations down and skip them.
        for (i in (itemDecorationCount - 1) downTo 0) {
            removeItemDecorationAt(i)
        }
    }
}
