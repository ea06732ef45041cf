/*
 * Shows the dialog described by a ShowDialogEvent on the handler given at construction.
 */
package com.raldeno.farfetchshop.app

import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.events.ShowDialogEvent

class ShowMainDialogAction(private val handler: MainDialogHandler) {
    fun showDialog(event: ShowDialogEvent) = event.show(handler)
}
