/*
 * Builds the search bar state by copying the theme's default state with the given keywords,
 * current index, trailing icon alpha and a camera clear icon.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.ui.compose.view.SearchBarUiState
import com.raldeno.homeslice.R
import com.raldeno.homeslice.models.HomeHeaderTheme

internal suspend fun buildSearchBarUiState(
    defaultSearchTheme: HomeHeaderTheme,
    iconAlpha: Float,
    currentIndex: Int,
    keywords: List<String>
): SearchBarUiState {
    return defaultSearchTheme.searchBarUiState.copy(
        labels = keywords,
        currentIndex = currentIndex,
        trailingIconAlpha = iconAlpha,
        clearIcon = R.drawable.ic_camera
    )
}
