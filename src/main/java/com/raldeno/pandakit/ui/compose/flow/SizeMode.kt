package com.raldeno.pandakit.ui.compose.flow

/**
 * The sizing behavior of the flow component. [Wrap] will wrap each child along the main axis
 * such that it will occupy as much of the main axis as needed. [Expand] will allow each item
 * to take up the same amount of space along the main axis.
 */
enum class SizeMode {
    Wrap,
    Expand
}
