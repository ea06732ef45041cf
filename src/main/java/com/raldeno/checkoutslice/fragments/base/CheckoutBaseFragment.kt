/*
 * Base for checkout screens that turns on the loading overlay and hides the bottom navigation bar.
 */
package com.raldeno.checkoutslice.fragments.base

import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.ui.fragments.BaseFragment

abstract class CheckoutBaseFragment<T : ViewBinding> : BaseFragment<T>() {
    override fun isLoadingOverlayEnabled(): Boolean = true
    override fun isBottomNavVisible(): Boolean = false
}
