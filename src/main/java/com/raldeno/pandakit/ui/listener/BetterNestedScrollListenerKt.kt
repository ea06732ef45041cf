/*
 * Registers one listener as both scroll and item touch listener, which its detection needs.
 */
package com.raldeno.pandakit.ui.listener

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.bindBetterScrollListener(listener: BetterNestedScrollListener) {
    this.addOnScrollListener(listener)
    this.addOnItemTouchListener(listener)
}
