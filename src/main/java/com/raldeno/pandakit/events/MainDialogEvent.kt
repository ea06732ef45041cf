/*
 * Callbacks to show a dialog from a MainDialogHandler, reset it, or dismiss it.
 */
package com.raldeno.pandakit.events

import com.raldeno.pandakit.dialog.MainDialogHandler

interface MainDialogEvent {
    fun onDialogShow(model: MainDialogHandler)
    fun onDialogReset()
    fun onDialogDismiss()
}
