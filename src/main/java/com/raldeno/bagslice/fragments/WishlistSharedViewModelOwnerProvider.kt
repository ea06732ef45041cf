/*
 * Hands out the host activity as owner, so a store taken from it spans the activity;
 * requireActivity throws while the fragment is detached.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class WishlistSharedViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
