package com.raldeno.checkoutslice.fragments.base

import androidx.viewbinding.ViewBinding
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * Checkout screens enable the loading overlay and hide the bottom navigation.
 */
abstract class CheckoutBaseFragment<T : ViewBinding> : BaseFragment<T>() {
    override val isLoadingOverlayEnabled: Boolean = true
    override val isBottomNavVisible: Boolean = false
}
