/*
 * Supplies one FeedbackListFragment per order type, in the set's iteration order, and each page
 * gets the same optional item id. Pages are tied to the host's child fragment manager and view
 * lifecycle, so the host must create this adapter after its view exists.
 */
package com.raldeno.orderslice.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.appservice.order.OrderType

/**
 * Adapter used to display orders items wait for comments and commented.
 */
internal class FittingFeedbackFragmentAdapter(
    val items: Set<OrderType>,
    val itemId: String?,
    val fragment: Fragment
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {
    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): FeedbackListFragment {
        return FeedbackListFragment.newInstance(items.elementAt(position), itemId)
    }
}
