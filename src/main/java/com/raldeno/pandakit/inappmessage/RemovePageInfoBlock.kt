/*
 * Clears the page on every given message entity and saves the changed list through the consumer's
 * DAO.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.CoroutineScope

/**
 * Remove page info for given message items.
 */
internal class RemovePageInfoBlock(
    private val items: List<InAppMsgEntity>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Returns before changing any entity when no DAO is set.
        InAppMessageConsumer.inAppMsgDao ?: return
        items.forEach {
            it.page = null
        }
        InAppMessageConsumer.inAppMsgDao?.updateMsgs(items)
    }

}
