/*
 * Shows the pending in-app message held by the dialog handler through InAppMessageConsumer.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.pandakit.dialog.InAppMessageDialogHandler
import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.inappmessage.tryDisplay

class ShowInAppMessageAction(private val handler: MainDialogHandler) {
    suspend operator fun invoke() {
        // The handler must be an InAppMessageDialogHandler; any other MainDialogHandler makes this
        // cast throw ClassCastException.
        InAppMessageConsumer.tryDisplay((handler as InAppMessageDialogHandler).model)
    }
}
