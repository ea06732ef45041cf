/*
 * Supplies ViewPager2 with one CategoryItemListingPageFragment per string in items, in list order.
 * The pages live in the parent's child fragment manager and are tied to the parent's view
 * lifecycle.
 */
package com.raldeno.campaign.billboard.itemlisting.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.campaign.billboard.itemlisting.fragments.CategoryItemListingPageFragment

class ItemListingFragmentAdapter(
    private val items: List<String>,
    parentFragment: Fragment
) : FragmentStateAdapter(parentFragment.childFragmentManager, parentFragment.viewLifecycleOwner.lifecycle) {

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        // The position runs from 0 to items.size minus 1.
        return CategoryItemListingPageFragment.newInstance(items[position])
    }
}
