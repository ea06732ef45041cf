/*
 * Supplies the fragment's arguments bundle, failing with an IllegalStateException that names the
 * fragment when no arguments were set.
 */
package com.raldeno.listingslice.plp.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

private class NavArgsProvider(private val fragment: Fragment) : Function0<Bundle?> {
    override fun invoke(): Bundle {
        return fragment.getArguments() ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
    }
}
