package com.raldeno.pandakit.events

import com.raldeno.pandakit.dialog.MainDialogHandler

/**
 * This event should be fired through the EventBus and the receiver should handle [MainDialogHandler].
 *
 */
interface ShowDialogEvent {
    /**
     * Show dialog event.
     *
     * @param model the receiver who will handle dialog models.
     */
    fun show(model: MainDialogHandler)
}
