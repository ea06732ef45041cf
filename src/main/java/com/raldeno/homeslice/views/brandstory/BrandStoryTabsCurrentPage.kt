/*
 * Returns the pager's current page, read from the state at each call.
 */
package com.raldeno.homeslice.views.brandstory

import com.google.accompanist.pager.PagerState

private class BrandStoryTabsCurrentPage(
    private val pagerState: PagerState,
) : () -> Int {
    override fun invoke(): Int {
        return pagerState.currentPage
    }
}
