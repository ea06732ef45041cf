package com.raldeno.pandakit.inappmessage

import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.uimodel.isInAccessOnboarding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Try to display the [entity] message, following the current criteria:
 *
 * 1. Consumer is ready to present;
 * 1. In-app notifications are not silenced;
 * 1. Not in access onboarding and the top fragment does not ignore deep linking;
 * 1. Not already displayed.
 *
 * A message that is already read is only set read again.
 * */
internal suspend fun InAppMessageConsumer.tryDisplay(entity: InAppMsgEntity) {
    // Any failed criterion ends this attempt, and presenting is reset on every early return.
    if (
        !isReadyToPresent ||
        KeyValueStore.silentInAppNotification == true ||
        isInAccessOnboarding ||
        isIgnoreDeepLinkingOnTopFragment ||
        isDisplayed(entity.uuid)
    ) {
        resetPresent()
        return
    }
    // A read message is only set read again, never shown.
    if (isRead(entity.uuid)) {
        setRead(listOf(entity))
        resetPresent()
        return
    }
    // The display is tracked before switching to the main thread.
    trackDisplayed(entity)
    // Update the UI in the main thread
    withContext(Dispatchers.Main.immediate) {
        display(entity)
    }
}
