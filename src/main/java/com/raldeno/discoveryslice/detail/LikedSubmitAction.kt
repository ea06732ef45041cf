/*
 * Adapts an (LikedState, String) callback into a no-argument action that reads both values from
 * Compose state.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.raldeno.pandakit.discovery.LikedState

internal class LikedSubmitAction(
    private val onSubmit: (LikedState, String) -> Unit,
    private val liked: State<LikedState>,
    private val title: MutableState<String>) {
    /**
     * Both states are read when this is called, not when the object is built, so the latest values
     * are submitted.
     */
    fun submitLikedState() =
        onSubmit(liked.value, title.value)
}
