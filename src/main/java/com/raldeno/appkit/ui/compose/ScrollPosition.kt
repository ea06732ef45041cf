/*
 * Wraps a mutable string-keyed map of integer pairs for restoring positions.
 */
package com.raldeno.appkit.ui.compose

data class ScrollPosition(
    val scrollStateMap: MutableMap<String, Pair<Int, Int>> = mutableMapOf()
)
