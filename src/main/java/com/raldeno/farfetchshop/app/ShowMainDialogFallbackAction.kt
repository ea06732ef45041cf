/*
 * Works like ShowMainDialogAction: it passes the handler it was built with to the event's show
 * call.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.events.ShowDialogEvent

class ShowMainDialogFallbackAction(private val handler: MainDialogHandler) {
    fun showDialog(event: ShowDialogEvent) = event.show(handler)
}
