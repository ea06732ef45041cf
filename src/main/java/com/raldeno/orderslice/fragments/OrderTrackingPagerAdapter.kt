/*
 * Feeds a ViewPager2 one OrderTrackingFragment per parameter, with the page position indexing
 * items directly.
 */
package com.raldeno.orderslice.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.orderslice.viewmodels.OrderTrackingParameter

/**
 * Reads the host's viewLifecycleOwner, so it must be created after the host's view exists.
 */
internal class OrderTrackingPagerAdapter(
    val items: List<OrderTrackingParameter>,
    fragment: Fragment,

    ) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {


    override fun createFragment(position: Int): Fragment {
        return OrderTrackingFragment.newInstance(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }


}
