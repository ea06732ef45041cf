/*
 * Base for checkout overlay fragments; it passes the overlay type and optional screen-height
 * fraction to OverlayFragment and always reports full screen.
 */
package com.raldeno.checkoutslice.fragments.base

import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.ui.fragments.OverlayFragment
import com.raldeno.appkit.ui.fragments.OverlayType

abstract class BaseOverlayFragment<T : ViewBinding>(
    overlayType: OverlayType,
    screenHeightPercent: Double? = null
) : OverlayFragment<T>(overlayType, screenHeightPercent) {
    override val isFullScreen: Boolean get() = true
}
