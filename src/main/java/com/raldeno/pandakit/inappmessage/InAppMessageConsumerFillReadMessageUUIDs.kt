package com.raldeno.pandakit.inappmessage

/**
 * Passes the read message uuids to the consumer.
 * */
internal suspend fun fillReadMessageUUIDs(uuids: Set<String>) {
    // The set already removes duplicate uuids before conversion.
    val list = uuids.toList()
    InAppMessageConsumer.setReadUUIDs(list)
}
