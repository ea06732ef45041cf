package com.raldeno.listingslice.filter.fragments

import androidx.compose.runtime.State

/**
 * Checks whether the reset button should be enabled
 */
internal class ResetEnabledCheck(private val state: State<List<String>?>) : () -> Boolean {

    override fun invoke(): Boolean {
        val ids = state.value

        // Null (no state yet) and an empty list both disable reset.
        return !ids.isNullOrEmpty()
    }

}
