/*
 * Claims the dialog slot when its notification model exists and is active, otherwise deferring to
 * next. incrementDisplayCount bumps a persisted per-key view count and drops counts for every
 * other key.
 */
package com.raldeno.pandakit.dialog

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.content.models.inAppNotification

class NotificationDialogHandler(
    val model: InAppNotificationModel?,
) : MainDialogHandler() {

    var displayed = false

    override fun selectHandler(): MainDialogHandler? {
        return (this.takeIf { model != null && model.active })
            ?: next?.selectHandler()
    }

    fun incrementDisplayCount() {
        model?.let {
            val key = it.key.orEmpty()
            val counts = KeyValueStore.inAppNotification?.toMutableMap() ?: mutableMapOf()
            // Only the count of the current notification is kept
            if (counts.containsKey(key).not()) {
                // For example, stored {A=3} with key B becomes {B=1}, while key A gives {A=4}.
                counts.clear()
            }
            counts[key] = (counts[key] ?: 0) + 1
            KeyValueStore.inAppNotification = counts
        }
    }
}
