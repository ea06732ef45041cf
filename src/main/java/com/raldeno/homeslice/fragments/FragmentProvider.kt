/*
 * Returns the same stored fragment instance on every call.
 */
package com.raldeno.homeslice.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
