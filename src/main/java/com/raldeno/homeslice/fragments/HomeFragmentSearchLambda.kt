/*
 * Function object that opens the search page from the home fragment with a string hint, taking the
 * page name from a string resource.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.navigator
import com.raldeno.homeslice.viewmodels.HomeViewModel
import com.raldeno.pandakit.navigations.SearchPageParameter
import com.raldeno.pandakit.navigations.getPageName

internal class HomeFragmentSearchLambda(private val fragment: HomeFragment) :
    (String) -> Unit {
    /**
     * Opens search with the given hint. It passes NavMode.RESET.
     */
    fun openSearch(hint: String) {
        // The gender is read from HomeViewModel's shared currGender at each call, so every
        // invocation uses whatever value it holds at that moment.
        fragment.navigator.navigate(
            getPageName(
                com.raldeno.homeslice.R.string.page_search
            ),
            SearchPageParameter(
                HomeViewModel.currGender,
                hint
            ),
            mode = NavMode.RESET
        )
    }

    override fun invoke(p1: String) {
        openSearch(p1)
    }
}
