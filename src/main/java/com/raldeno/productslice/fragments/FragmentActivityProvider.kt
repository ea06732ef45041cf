/*
 * Supplies the fragment's host activity on each call; requireActivity throws when the fragment is
 * not attached.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class FragmentActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
