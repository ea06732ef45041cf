/*
 * Wraps an in-app message that may show beyond the home screen; selectHandler always returns null
 * and never consults next.
 */
package com.raldeno.pandakit.dialog

import com.raldeno.appservice.inappmsg.InAppMsgEntity

class InAppMessageDialogHandler(
    val model: InAppMsgEntity,
) : MainDialogHandler(shouldShowOnHomeOnly = false) {

    override fun selectHandler(): MainDialogHandler? {
        return null
    }
}
