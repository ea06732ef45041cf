/*
 * Composable entry point for the brand new-in screen; it draws no UI.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composable

object BrandNewInFragmentContent {
    @Composable
    fun Content() {
        // Renders nothing.
    }
}
