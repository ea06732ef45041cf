package com.raldeno.pandakit.utils

import com.raldeno.appkit.logger.Logger
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment

/**
 * last throws when no BaseFragment exists; that is logged and, like any null link, gives null.
 */
fun getTopBaseFragment() = try {
    (Navigator.getFragmentManager()?.primaryNavigationFragment?.childFragmentManager?.fragments?.last { it is BaseFragment<*> })
} catch (ex: Exception) {
    Logger.error("Get topBaseFragment error", ex)
    null
} as? BaseFragment<*>

fun getTopBaseFragmentUniqueViewId() = getTopBaseFragment()?.trackingMetadata?.uuid
