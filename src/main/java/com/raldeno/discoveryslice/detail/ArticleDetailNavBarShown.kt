/*
 * Gives the nav-bar-shown layout callback a function form: invoking it passes the coordinates to
 * analytics_onNavBarShow.
 */
package com.raldeno.discoveryslice.detail

import androidx.compose.ui.layout.LayoutCoordinates

internal object ArticleDetailNavBarShown : (LayoutCoordinates) -> Unit {

    fun onNavBarShown(layoutCoordinates: LayoutCoordinates) {
        analytics_onNavBarShow(layoutCoordinates)
    }

    override fun invoke(p1: LayoutCoordinates) {
        onNavBarShown(p1)
    }

}
