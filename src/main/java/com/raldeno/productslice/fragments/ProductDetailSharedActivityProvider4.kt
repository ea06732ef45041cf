/*
 * Returns the activity hosting the fragment when invoked; an unattached fragment makes the call
 * throw IllegalStateException.
 */
package com.raldeno.productslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

private class ProductDetailSharedActivityProvider4(
    private val fragment: Fragment
) : Function0<FragmentActivity> {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
