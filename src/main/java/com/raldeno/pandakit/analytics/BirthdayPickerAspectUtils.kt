/*
 * Returns the tracking uuid of the top base fragment, or null when either one is missing.
 */
@file:JvmName("BirthdayPickerAspectKt")

package com.raldeno.pandakit.analytics

import com.raldeno.pandakit.utils.getTopBaseFragment

internal fun getUniqueViewId(): String? {
    val currentFragment = getTopBaseFragment()
    return currentFragment?.trackingMetadata?.uuid
}
