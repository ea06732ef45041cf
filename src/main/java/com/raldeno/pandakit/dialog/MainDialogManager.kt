package com.raldeno.pandakit.dialog

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.events.MainDialogEvent

/**
 * Asks the app-level dialog owner to run the main dialog check again.
 */
object MainDialogManager {
    fun checkMainDialog() {
        EventBus.post(MainDialogEvent::class) { it.onDialogReset() }
    }
}
