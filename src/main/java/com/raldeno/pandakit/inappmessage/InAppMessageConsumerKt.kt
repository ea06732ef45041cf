/*
 * Holds a stored flag for silent in-app notifications and a check of whether the top fragment
 * should stop deep links.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.appkit.ui.fragments.BaseFragment
import com.raldeno.appkit.ui.fragments.OverlayFragment

var KeyValueStore.silentInAppNotification: Boolean? by KeyValueStoreDelegate<Boolean?>(false)

internal val isIgnoreDeepLinkingOnTopFragment: Boolean
    get() {
        // Yields true only for a base fragment with its loading overlay on or for a full-screen
        // overlay fragment. Any other top, including none, yields false.
        return when (val top = Navigator.getTopFragment()) {
            is BaseFragment<*> -> top.isLoadingOverlayEnabled()
            is OverlayFragment<*> -> top.isFullScreen
            else -> false
        }
    }
