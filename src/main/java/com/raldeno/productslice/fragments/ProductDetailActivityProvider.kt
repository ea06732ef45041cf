/*
 * Supplies the fragment's host activity when invoked, throwing if the fragment is not attached.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class ProductDetailActivityProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
