package com.raldeno.accountslice.fragments.address

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Provider for navigation arguments from fragment arguments bundle.
 */
class NavArgsProvider(
    private val fragment: Fragment,
) : () -> Bundle {
    /**
     * Throws instead of falling back to an empty bundle when the fragment has no arguments.
     */
    override fun invoke(): Bundle {
        return fragment.arguments 
            ?: throw IllegalStateException("Fragment ${fragment} has null arguments")
    }
}
