/*
 * Returns the fragment's host activity when invoked, throwing IllegalStateException if the
 * fragment is not attached to one.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class ProductDetailSharedActivityProvider1(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
