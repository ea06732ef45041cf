/*
 * Wraps a fragment as a lambda that returns that same fragment.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment

public class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
