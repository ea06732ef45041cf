/*
 * When invoked, reports the model's title to the fragment only if the handler's displayed flag is
 * false, then posts a MainDialogEvent carrying the shared dismiss handler.
 */
package com.raldeno.homeslice.fragments

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.dialog.NotificationDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent

class NotificationDialogAction(
    private val handler: NotificationDialogHandler,
    private val fragment: HomeFragment,
    private val model: InAppNotificationModel
) : () -> Unit {
    override fun invoke() {
        if (!handler.displayed) {
            fragment.trackTitleExposure(model.title)
        }

        // This post runs on every call, whether or not the title was reported.
        EventBus.post(MainDialogEvent::class, InAppDialogDismissHandler)
    }
}
