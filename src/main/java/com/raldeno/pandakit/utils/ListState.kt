package com.raldeno.pandakit.utils

/**
 * Remember the first visible Item index and its postion in a Composable and retrieve it when leave and come back in the scene.
 * @param index The index for the first visible item.
 * @param scrollOffset The current offset (in pixels) for the first visible item.
 */
data class ListState(val index: Int = 0, val scrollOffset: Int = 0)
