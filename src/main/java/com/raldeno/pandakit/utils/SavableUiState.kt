/*
 * Holds a page key and the map that saved scroll positions are written to.
 */
package com.raldeno.pandakit.utils

open class SavableUiState(
    val saveStateKey: String,
    open val stateMap: MutableMap<String, ListState>,
)
