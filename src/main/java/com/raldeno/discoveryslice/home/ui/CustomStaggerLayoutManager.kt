package com.raldeno.discoveryslice.home.ui

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The feed grid's staggered layout manager. Items keep the column they were first laid out in, so
 * cells of different heights do not jump between columns while the list scrolls.
 */
class CustomStaggerLayoutManager(spanCount: Int, orientation: Int) :
    StaggeredGridLayoutManager(spanCount, orientation) {
    init {
        gapStrategy = GAP_HANDLING_NONE
    }
}
