/*
 * Feeds a pager with one ReferralRewardsPageFragment per PromoCodeType, in the iteration order of
 * the given set.
 */
package com.raldeno.accountslice.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.accountslice.fragments.referral.ReferralRewardsPageFragment

class ReferralRewardsPageAdapter(val items: Set<PromoCodeType>, fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment =
        ReferralRewardsPageFragment.newInstance(items.elementAt(position))
}
