/*
 * A single function object that tells a MainDialogEvent receiver to reset its dialog.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.pandakit.events.MainDialogEvent

/**
 * Reset present dialog in events.
 */
private object ResetPresentBlock : Function1<MainDialogEvent, Unit> {
    override fun invoke(it: MainDialogEvent) {
        it.onDialogReset()
    }
}
