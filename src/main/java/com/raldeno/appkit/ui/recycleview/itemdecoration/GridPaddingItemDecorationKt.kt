/*
 * Gives the span column of an adapter position from the manager's span size lookup.
 */
@file:JvmName("GridPaddingItemDecorationKt")

package com.raldeno.appkit.ui.recycleview.itemdecoration

import androidx.recyclerview.widget.GridLayoutManager

internal fun GridLayoutManager.getSpanIndex(position: Int) =
    spanSizeLookup.getSpanIndex(position, spanCount)
