/*
 * No-argument function object that navigates to the visual search page, taking its name from a
 * string resource and passing no navigation mode.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.navigator.navigator
import com.raldeno.pandakit.navigations.getPageName

internal class HomeFragmentVisualSearchLambda(private val fragment: HomeFragment) : Function0<Unit> {
    fun openVisualSearch() {
        fragment.navigator.navigate(getPageName(com.raldeno.homeslice.R.string.page_visual_search))
    }
    override operator fun invoke() { openVisualSearch() }
}
