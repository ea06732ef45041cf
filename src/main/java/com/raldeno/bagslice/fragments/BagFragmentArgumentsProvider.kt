/*
 * Supplies a fragment's argument Bundle on demand, and throws IllegalStateException naming the
 * fragment instead of returning null when no arguments were set.
 */
package com.raldeno.bagslice.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment

internal class BagFragmentArgumentsProvider(
    private val fragment: Fragment
) : Function0<Bundle> {

    override operator fun invoke(): Bundle {
        return fragment.arguments
            ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
    }

}
