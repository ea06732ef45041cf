package com.raldeno.appkit.ui.viewpager

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

/**
 * Keeps a [TabLayout]'s tabs in step with a [ViewPager2]'s pages (Material's mediator does the work);
 * [onConfigureTabCallback] gives each new tab its text and description.
 */
class TabLayoutMediator @JvmOverloads constructor(
    tabLayout: TabLayout,
    viewPager: ViewPager2,
    autoRefresh: Boolean = true,
    smoothScroll: Boolean = true,
    onConfigureTabCallback: OnConfigureTabCallback
) {

    fun interface OnConfigureTabCallback {
        fun onConfigureTab(tab: TabLayout.Tab, position: Int)
    }

    private val mediator = com.google.android.material.tabs.TabLayoutMediator(
        tabLayout, viewPager, autoRefresh, smoothScroll
    ) { tab, position -> onConfigureTabCallback.onConfigureTab(tab, position) }

    fun attach() = mediator.attach()

    fun detach() = mediator.detach()
}
