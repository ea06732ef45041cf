package com.raldeno.homeslice.fragments

/**
 * Set up header theme observation.
 */
internal suspend fun HomeFragment.observeHeaderTheme() {
    // Suspends until the flow completes or the calling coroutine is cancelled.
    homeViewModel.getHeaderThemeFlow().collect(HeaderThemeCollector(this))
}
