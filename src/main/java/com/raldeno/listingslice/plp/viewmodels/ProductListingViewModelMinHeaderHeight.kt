/*
 * Supplies a lambda that recomputes the minimum header height as the toolbar minimum plus the
 * status bar height.
 */
package com.raldeno.listingslice.plp.viewmodels

import com.raldeno.appkit.ui.utils.dimen
import com.raldeno.appkit.utils.statusBarHeight
import com.raldeno.listingslice.R

internal val ProductListingViewModel.minHeaderHeight: () -> Int
    get() = {
        dimen(R.dimen.toolbar_min_height) + statusBarHeight
    }
