/*
 * Starts the incoming-call bar on the activity, then opens the incoming-call page by deep link.
 */
package com.raldeno.farfetchshop.app

import android.net.Uri
import com.raldeno.appkit.navigator.NavMode
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.utils.localizedString
import com.raldeno.farfetchshop.R

class OpenIncomingCallPageAction(private val activity: MainActivity) {
    fun openIncomingCallPage() {
        activity.startIncomingCallBar()
        // The localized page URI has its query cleared before it is opened in DROP_DOWN mode.
        Navigator.current.deepLink(
            Uri.parse(localizedString(R.string.page_incoming_call))
                .buildUpon()
                .clearQuery()
                .build(), NavMode.DROP_DOWN
        )
    }
}
