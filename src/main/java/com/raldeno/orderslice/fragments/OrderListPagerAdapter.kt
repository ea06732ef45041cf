/*
 * Gives a ViewPager2 one OrderListPagerFragment per tab and passes each page its tab type as a
 * serializable argument. The tabs array sets both the page count and the page order.
 */
package com.raldeno.orderslice.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.pandakit.navigations.OrderListParameter

class OrderListPagerAdapter(fragment: Fragment, private val tabs: Array<OrderListParameter.Type>) :
    FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment {
        val fragment = OrderListPagerFragment()
        fragment.arguments = Bundle().apply { putSerializable(OrderListPagerFragment.ORDER_LIST_TYPE, tabs[position]) }
        return fragment
    }

    override fun getItemCount(): Int = tabs.size
}
