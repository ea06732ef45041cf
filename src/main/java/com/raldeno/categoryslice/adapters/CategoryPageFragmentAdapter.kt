/*
 * Creates one CategoryPageFragment page per GenderType, in the set's iteration order. It reads the
 * host fragment's view lifecycle, so it must be created while that view exists.
 */
package com.raldeno.categoryslice.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.appservice.models.GenderType
import com.raldeno.categoryslice.fragments.CategoryPageFragment

class CategoryPageFragmentAdapter(
    private val items: Set<GenderType>,
    fragment: Fragment,
) : FragmentStateAdapter(fragment.childFragmentManager, fragment.viewLifecycleOwner.lifecycle) {

    override fun createFragment(position: Int): Fragment {
        return CategoryPageFragment.newInstance(genderType = items.elementAt(position))
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
