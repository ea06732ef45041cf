/*
 * Supplies the hosting FragmentActivity on demand as a no-argument function, resolving it from the
 * wrapped fragment only when invoked.
 */
package com.raldeno.accountslice.fragments.address

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Provider for FragmentActivity from fragment context.
 */
class ActivityProvider(
    private val fragment: Fragment,
) : () -> FragmentActivity {
    override fun invoke(): FragmentActivity {
        return fragment.requireActivity()
    }
}
