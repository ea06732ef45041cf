package com.raldeno.pandakit.ui.compose.flow

/**
 * Main axis type in a Flow.
 */
enum class LayoutOrientation {
    /**
     * Horizontal makes width the main axis and height the cross axis.
     */
    Horizontal,
    Vertical
}
