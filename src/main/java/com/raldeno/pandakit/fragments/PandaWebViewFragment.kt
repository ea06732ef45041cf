package com.raldeno.pandakit.fragments

import android.net.Uri
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appkit.store.KeyValueStoreDelegate
import com.raldeno.pandakit.R
import com.raldeno.pandakit.navigations.getPageName
import com.raldeno.pandakit.utils.getTopBaseFragment

var KeyValueStore.domainWhitelist: List<String>? by KeyValueStoreDelegate<List<String>>()

/**
 * entry.
 * @param uri the request link.
 * @param title nullable page title.
 */
fun Navigator.openPandaWeb(uri: Uri, title: String? = null, isOverlay: Boolean = false) {
    // Overlays open under a separate page name.
    val pageName =
        if (!isOverlay) getPageName(R.string.page_panda_web) else getPageName(R.string.page_overlay_panda_web)
    // With no top base fragment this is false. The flag is sent as the string "true" or "false".
    val isShowNavBar = getTopBaseFragment()?.isBottomNavVisible() ?: false
    navigate(
        destination = pageName,
        parameter = mapOf(
            "url" to uri.toString(),
            "needShowNavBar" to isShowNavBar.toString()
        ),
        title = title
    )
}
