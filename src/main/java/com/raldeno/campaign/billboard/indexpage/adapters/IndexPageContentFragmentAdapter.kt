/*
 * Supplies a ViewPager2 with one IndexPageContentFragment per gender in the given set. The
 * fragments are tied to the parent fragment's child manager and view lifecycle, so the adapter
 * must be built after the parent's view exists.
 */
package com.raldeno.campaign.billboard.indexpage.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.appservice.models.GenderType
import com.raldeno.campaign.billboard.indexpage.fragments.IndexPageContentFragment

class IndexPageContentFragmentAdapter(
    val items: Set<GenderType>,
    parentFragment: Fragment
) : FragmentStateAdapter(
    parentFragment.childFragmentManager,
    parentFragment.viewLifecycleOwner.lifecycle
) {

    override fun createFragment(position: Int): Fragment {
        // Page order follows the set's iteration order, so position 0 maps to the first element.
        return IndexPageContentFragment.newInstance(items.elementAt(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
