/*
 * Supplies the fragment's arguments bundle each time it is invoked.
 */
package com.raldeno.listingslice.filter.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Resolves the arguments bundle of the fragment.
 */
internal class NavArgsBundle(private val fragment: Fragment) : () -> Bundle {

    override fun invoke(): Bundle {
        // Missing arguments fail fast with IllegalStateException.
        return fragment.arguments
            ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }

}
