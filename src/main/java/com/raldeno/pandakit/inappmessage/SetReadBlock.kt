package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Set read for given items only when it allows to show in inbox page
 */
internal class SetReadBlock(
    private val items: List<InAppMsgEntity>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        InAppMessageConsumer.inAppMsgDao ?: return
        // Only messages whose inbox display is true get marked read; null or false are skipped.
        val filteredList = items.filter {
            it.inboxDisplay == true
        }
        // No DAO write when nothing qualifies.
        if (filteredList.isNotEmpty()) {
            filteredList.forEach {
                it.isRead = true
            }
            InAppMessageConsumer.inAppMsgDao?.updateMsgs(filteredList)
        }
    }

}
