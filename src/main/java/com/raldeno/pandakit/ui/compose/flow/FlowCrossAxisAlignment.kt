package com.raldeno.pandakit.ui.compose.flow

/**
 * The cross axis alignment of rows and columns within the flow layout.
 */
enum class FlowCrossAxisAlignment {
    Center,
    Start,
    End
}
