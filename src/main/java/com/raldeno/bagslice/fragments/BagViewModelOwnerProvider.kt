/*
 * Supplies the fragment's host activity when invoked; requireActivity throws IllegalStateException
 * if the fragment is not attached at that moment.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class BagViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
