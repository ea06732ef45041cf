/*
 * IOException whose message is resolved from a localized string resource on every read.
 */
package com.raldeno.appkit.utils

import com.raldeno.appkit.R
import com.raldeno.appkit.ui.utils.localizedString
import java.io.IOException

class NoInternetException: IOException() {
    override val message: String
        get() = localizedString(R.string.appkit_error_network)
}
