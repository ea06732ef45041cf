/*
 * Supplies the fragment's host activity on demand; requireActivity throws if the fragment is not
 * attached when invoked.
 */
package com.raldeno.listingslice.plp.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class FragmentActivityProvider(
    private val fragment: Fragment,
) : (() -> FragmentActivity) {

    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
