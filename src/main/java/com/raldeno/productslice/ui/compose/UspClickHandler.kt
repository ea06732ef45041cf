/*
 * Navigates to the USP detail page with the tapped state, then logs the click; a null state does
 * nothing, with neither navigation nor analytics.
 */
package com.raldeno.productslice.ui.compose

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.usp.USPUiState
import com.raldeno.productslice.R

internal object UspClickHandler : Function1<USPUiState?, Unit> {
    override fun invoke(state: USPUiState?) {
        if (state != null) {
            Navigator.current.navigate(
                R.string.page_usp_detail.pageName,
                state
            )
            analytics_onUSPClicked()
        }
    }
}
