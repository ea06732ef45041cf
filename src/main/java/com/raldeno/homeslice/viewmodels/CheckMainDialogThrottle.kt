/*
 * Posts a MainDialogEvent through EventBus whose handler calls onDialogReset; the Unit argument is
 * unused.
 */
package com.raldeno.homeslice.viewmodels

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.events.MainDialogEvent

val checkMainDialogThrottle: suspend (Unit) -> Unit = {
    EventBus.post(MainDialogEvent::class) {
        it.onDialogReset()
    }
}
