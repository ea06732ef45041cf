/*
 * Supplies the fragment's host activity on each call; requireActivity throws if the fragment is
 * not attached at that moment.
 */
package com.raldeno.homeslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(private val fragment: Fragment) : () -> FragmentActivity {
    override fun invoke() = fragment.requireActivity()
}
