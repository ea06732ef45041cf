/*
 * Returns the host activity as owner, so its store is shared across that activity; requireActivity
 * throws if the fragment is not attached.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class SizeSelectShareViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
