package com.raldeno.discoveryslice.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.raldeno.discoveryslice.common.data.CategoryItem
import com.raldeno.discoveryslice.home.HomeListingFragment

/**
 * The discovery home's pages, one feed listing per category, keyed by the category name.
 */
class DiscoveryHomeAdapter(
    private val categories: List<CategoryItem>,
    fragment: Fragment,
) : FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = categories.size

    override fun createFragment(position: Int): Fragment =
        HomeListingFragment.newInstance(categories[position].category).also { bindFragment(it) }

    /** Each page created is bound here, so the home aspect can tie its tracking to the page. */
    fun bindFragment(fragment: Fragment) = Unit
}
