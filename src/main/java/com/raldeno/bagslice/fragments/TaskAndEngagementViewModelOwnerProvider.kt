/*
 * Returns the hosting activity as a ViewModel owner, making its store activity-wide;
 * requireActivity throws if the fragment is detached.
 */
package com.raldeno.bagslice.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

internal class TaskAndEngagementViewModelOwnerProvider(
    private val fragment: Fragment
) : Function0<FragmentActivity> {

    override operator fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }

}
