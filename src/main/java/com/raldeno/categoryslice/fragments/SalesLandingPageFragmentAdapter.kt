/*
 * Supplies one SalesLandingPageFragment per gender in the given set, with page order following the
 * set's iteration order.
 */
package com.raldeno.categoryslice.fragments

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.appservice.models.GenderType

internal class SalesLandingPageFragmentAdapter(
  private val items: Set<GenderType>,
  fragment: Fragment
) :
  FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

  override fun getItemCount() = items.size
  /**
   * elementAt walks the set on each call, giving the same gender for a position as the tab
   * callback does.
   */
  override fun createFragment(position: Int) = SalesLandingPageFragment.newInstance(items.elementAt(position))
}
