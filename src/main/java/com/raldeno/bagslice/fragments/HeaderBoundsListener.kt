/*
 * A (Rect) -> Unit callback that writes each reported header rectangle into the fragment's
 * geometryRectState, replacing the previous value.
 */
package com.raldeno.bagslice.fragments

import androidx.compose.ui.geometry.Rect

internal class HeaderBoundsListener(
    private val bagFragment: BagFragment
) : (Rect) -> Unit {
    override fun invoke(it: Rect) {
        setHeaderBounds(it)
    }

    private fun setHeaderBounds(it: Rect) {
        bagFragment.geometryRectState.value = it
    }
}
