/*
 * Returns the fragment itself, which is then the ViewModelStoreOwner any store producer hands out.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment

internal class FeedbackCollectionViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<Fragment> {

    override operator fun invoke(): Fragment {
        return fragment
    }

}
