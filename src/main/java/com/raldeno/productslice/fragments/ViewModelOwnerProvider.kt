/*
 * Returns the wrapped fragment itself, for use where a view model store owner is needed.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment

class ViewModelOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
