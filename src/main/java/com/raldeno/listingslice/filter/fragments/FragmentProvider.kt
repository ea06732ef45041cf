package com.raldeno.listingslice.filter.fragments

import androidx.fragment.app.Fragment

/**
 * Provides a reference to the fragment itself.
 */
internal class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    override fun invoke(): Fragment {
        // Returns the same instance on every call; nothing new is created.
        return fragment
    }

}
