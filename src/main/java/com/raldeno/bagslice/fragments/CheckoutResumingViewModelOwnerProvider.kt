/*
 * Returns the fragment itself, so any store taken from it belongs to that fragment.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment

internal class CheckoutResumingViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    override operator fun invoke(): Fragment {
        return fragment
    }

}
