/*
 * Turns values into tracking strings and finds a view identifier for analytics from the current
 * navigation state.
 */
package com.raldeno.pandakit.analytics

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.pandakit.navigations.PIDType
import java.util.UUID

val PIDType.omniVal: String get() = if (this == PIDType.ID) "pid" else "passport"

val Boolean.openOrCloseVal: String
    get() = if (this) "open" else "close"

fun getOverlayUniqueViewId(): String {
    // Any exception while walking the fragment tree counts as no fragment, so a random id is used.
    val currentFragment = try {
        Navigator.getFragmentManager()?.primaryNavigationFragment?.childFragmentManager?.fragments?.findLast {
            it is BaseFragment<*>
        }
    } catch (e: Exception) {
        null
    } as? BaseFragment<*>

    // Without a tracked fragment, each call returns a new random UUID.
    return currentFragment?.trackingMetadata?.uuid ?: UUID.randomUUID().toString()
}

fun isTopLoyaltyCenterFragment(): Boolean {
    // The class name is compared case-insensitively, and a null top fragment gives false.
    return Navigator.getTopFragment()?.javaClass?.simpleName.equals("LoyaltyCenterFragment", true)
}
