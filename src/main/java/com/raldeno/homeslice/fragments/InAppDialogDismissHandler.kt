/*
 * Stateless handler that calls onDialogDismiss on each MainDialogEvent it receives.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.pandakit.events.MainDialogEvent

object InAppDialogDismissHandler : (MainDialogEvent) -> Unit {
    override fun invoke(event: MainDialogEvent) {
        event.onDialogDismiss()
    }
}
