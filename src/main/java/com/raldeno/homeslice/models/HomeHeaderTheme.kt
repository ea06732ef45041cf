/*
 * Two fixed header themes for the home screen, each bundling a status bar style, a background
 * color int, a search bar state and an optional position color. Default leaves the style and
 * position color null and uses a white search bar. Dark pairs a "light" status bar style with the
 * dark search bar.
 */
package com.raldeno.homeslice.models

import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color
import com.raldeno.appkit.ui.compose.text3
import com.raldeno.appkit.ui.compose.view.SearchBarUiState
import com.raldeno.appkit.ui.utils.colorInt
import com.raldeno.homeslice.R

internal sealed class HomeHeaderTheme(
    val statusBarStyle: String?,
    @ColorInt
    val backgroundColor: Int,
    val searchBarUiState: SearchBarUiState,
    val positionColor: Color? = null
) {
    object Default : HomeHeaderTheme(
        statusBarStyle = null,
        backgroundColor = colorInt(R.color.fill1),
        searchBarUiState = SearchBarUiState.default.copy(
            bgColor = Color.White,
        ),
    )

    /**
     * The search text is text3 at 80% alpha (Color.copy takes alpha first), while the position
     * color uses text3 at full opacity.
     */
    object Dark : HomeHeaderTheme(
        statusBarStyle = "light",
        backgroundColor = colorInt(R.color.fill_background),
        searchBarUiState = SearchBarUiState.dark.copy(
            textColor = text3.copy(0.8f),
        ),
        positionColor = text3
    )
}
