/*
 * Supplies a ViewPager2 with one FavoriteDesignerPageFragment per gender, using the host
 * fragment's child manager and view lifecycle.
 */
package com.raldeno.accountslice.fragments.favoritedesigner

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.appservice.models.GenderType

/**
 * @see [FavoriteDesignerPageFragment]
 */

internal class FavoriteDesignerPageFragmentAdapter constructor(
    val genderTypes: Set<GenderType>,
    fragment: Fragment
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    /**
     * elementAt follows the set's iteration order, so page order depends on how the caller built
     * the set.
     */
    override fun createFragment(position: Int): Fragment =
        FavoriteDesignerPageFragment.newInstance(genderTypes.elementAt(position))

    override fun getItemCount(): Int = genderTypes.size
}
