/*
 * Collects the stored messages for the given uuids and hands the unread ones to
 * InAppMessageConsumer.setRead, once per distinct emission; invoke suspends for as long as that
 * flow keeps emitting.
 */
package com.raldeno.pandakit.inappmessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/**
 * Set read by uuids
 */
internal class SetReadUUIDsBlock(
    private val uuids: List<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing DAO makes the whole chain null, so invoke returns at once.
        InAppMessageConsumer.inAppMsgDao?.getMsgsByUuids(uuids)
            ?.flowOn(Dispatchers.IO)
            ?.distinctUntilChanged()
            ?.collectLatest { messages ->
                if (messages.isEmpty()) {
                    return@collectLatest
                }
                val unreadMessage = messages.filter {
                    !it.isRead
                }
                InAppMessageConsumer.setRead(unreadMessage)
            }
    }
}
