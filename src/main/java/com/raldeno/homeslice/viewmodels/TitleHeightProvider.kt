/*
 * Supplies title height as status bar height plus toolbar minimum height, recomputed on every
 * call.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.homeslice.R

internal object TitleHeightProvider : () -> Int {
    override operator fun invoke(): Int =
        statusBarHeight + dimen(R.dimen.toolbar_min_height)
}
