package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity

/**
 * Sets the message presented at the bottom read.
 *
 * @param entity The message.
 * */
internal suspend fun InAppMessageConsumer.setBottomMessageRead(entity: InAppMsgEntity) = setRead(listOf(entity))
