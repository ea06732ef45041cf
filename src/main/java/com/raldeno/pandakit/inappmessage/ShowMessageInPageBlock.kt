/*
 * Loads the logged-in user's messages for one page, picks the top-priority one for the current
 * time, clears page info on all loaded messages, then posts a dialog for that message to
 * MainDialogEvent subscribers.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.pandakit.dialog.InAppMessageDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import org.joda.time.DateTime

/**
 * Show message in page.
 */
private class ShowMessageInPageBlock(
    private val page: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Takes only the first emission; a missing DAO or an empty flow ends here.
        val msgItems = InAppMessageConsumer.inAppMsgDao
            ?.getPageMsgs(loggedInUserId, page)
            ?.flowOn(Dispatchers.IO)
            ?.firstOrNull() ?: return
        val compareTime = DateTime.now()
        msgItems.findTopPrioritized(compareTime, page)?.let { message ->
            InAppMessageConsumer.removePageInfo(msgItems)
            EventBus.post(MainDialogEvent::class) {
                it.onDialogShow(InAppMessageDialogHandler(message))
            }
        }
    }

}
