/*
 * Returns the same wrapped fragment instance every time it is invoked.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
