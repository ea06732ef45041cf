/*
 * Returns the hosting activity, so a store taken from it is the activity's; requireActivity throws
 * when the fragment is detached.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class PromoSharedViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
