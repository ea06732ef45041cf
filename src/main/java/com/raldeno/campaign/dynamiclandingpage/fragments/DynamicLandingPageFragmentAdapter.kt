/*
 * Supplies a ViewPager2 with one DynamicLandingPageFragment per alias in items. It is tied to the
 * host fragment's child fragment manager and view lifecycle, so it must be created after the
 * host's view exists.
 */
package com.raldeno.campaign.dynamiclandingpage.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.pandakit.navigations.DynamicLandingParameter

internal class DynamicLandingPageFragmentAdapter(
    private val items: List<String>,
    val params: DynamicLandingParameter?,
    val emptyDeepLink: String?,
    fragment: Fragment,
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    override fun createFragment(position: Int): Fragment {
        // The position must be below items.size, which getItemCount reports.
        val alias = items[position]
        return DynamicLandingPageFragment.newInstance(alias)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
