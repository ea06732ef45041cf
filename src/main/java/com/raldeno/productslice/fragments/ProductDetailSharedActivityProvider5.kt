/*
 * Yields the fragment's host activity on each invocation, throwing IllegalStateException when the
 * fragment is not attached.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class ProductDetailSharedActivityProvider5(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
