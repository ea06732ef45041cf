/*
 * Sends the app install page action once, guarded by a Boolean flag persisted in KeyValueStore.
 */
@file:JvmName("SplashFragmentAspectKt")

package com.raldeno.farfetchshop.app.analytics

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.omnitracking.model.PageAction
import com.raldeno.pandakit.analytics.OmniPageActions
import com.raldeno.pandakit.analytics.track

private var KeyValueStore.hasInstallActionTracked by KeyValueStoreDelegate<Boolean>()

fun trackInstallAction(uniqueViewId: String) {
    // A flag that was never stored reads as null and counts as not tracked, and the flag is set
    // before tracking, so a repeat call sends nothing.
    if (KeyValueStore.hasInstallActionTracked != true) {
        KeyValueStore.hasInstallActionTracked = true
        PageAction(OmniPageActions.APP_INSTALL.tid, uniqueViewId).track()
    }
}
