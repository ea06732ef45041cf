package com.raldeno.pandakit.utils

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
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

/**
 * Height of the navigation bar inset over this view's window, 0 when the view is not attached.
 */
fun View.getNavigationBarHeight(): Int =
    ViewCompat.getRootWindowInsets(this)?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

/**
 * The top page of the current navigation host, as [getTopBaseFragment] gives it.
 */
val topBaseFragment: BaseFragment<*>?
    @JvmName("topBaseFragmentOrNull") get() = getTopBaseFragment()
