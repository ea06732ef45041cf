/*
 * Starts saving the pending in-app messages in the caller's scope and stores that job on the
 * consumer. When asked to wait, it joins the save, then debounces display of the messages that are
 * neither displayed nor read.
 */
package com.raldeno.pandakit.inappmessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.consumeMessages(waitForPersist: Boolean) {
    // If this returns early, no save job is started and the stored job stays unchanged.
    if (!InAppMessageConsumer.isReadyToPresent || InAppMessageConsumer.messages.isEmpty()) {
        return
    }

    InAppMessageConsumer.persistJob = launch {
        InAppMessageConsumer.persistToLocalDatabase()
    }

    // Without waiting, the save runs on its own and this call shows nothing.
    if (waitForPersist) {
        InAppMessageConsumer.persistJob?.join()
        InAppMessageConsumer.debounceDisplay(
            InAppMessageConsumer.messages
                .filterNot {
                    InAppMessageConsumer.isDisplayed(it.uuid) || InAppMessageConsumer.isRead(it.uuid)
                }
        )
    }
}
