package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity

/**
 * Remembers the message uuid as read and sets the message read.
 *
 * @param entity The message.
 * */
internal suspend fun openLinkAndSetRead(entity: InAppMsgEntity) {
    // A null uuid is not remembered, but the message is still set read.
    entity.uuid?.run {
        InAppMessageConsumer.readMessageUUIDs.add(this)
    }
    InAppMessageConsumer.setRead(listOf(entity))
}
