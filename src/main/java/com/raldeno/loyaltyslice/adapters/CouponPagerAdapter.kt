/*
 * Creates one CouponListFragment page per coupon type, in the iteration order of the given set.
 * Pages are managed by the host fragment's child fragment manager and tied to its view lifecycle.
 */
package com.raldeno.loyaltyslice.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.loyaltyslice.fragments.couponcenter.CouponListFragment

/**
 * [CouponPagerAdapter] extends `FragmentStateAdapter` for coupon pages
 */
class CouponPagerAdapter(items: Set<CouponType>, fragment: Fragment) :
    FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    /**
     * Page count and page order both come from this set.
     */
    private val couponTypes = items
    override fun getItemCount(): Int = couponTypes.size

    /**
     * elementAt walks the set, so position 1 yields the second type in iteration order.
     */
    override fun createFragment(position: Int): Fragment =
        CouponListFragment.newInstance(couponTypes.elementAt(position))
}
