/*
 * Composable entry point for the product listing screen, which hands all drawing to EmptyContent.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.compose.runtime.Composable
import com.raldeno.listingslice.plp.compose.EmptyContent

object ProductListingFragmentContent {

    @Composable
    fun Content() {
        EmptyContent()
    }
}
