/*
 * Gives back the fragment's host activity on each call, throwing IllegalStateException while the
 * fragment has no activity.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class ProductDetailSharedActivityProvider2(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
