/*
 * Logs a click for the message on the page, starts marking it read in a coroutine, then calls
 * resetPresent.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.launch

internal class PresentRolldownLambda(
    private val entity: InAppMsgEntity,
    private val page: String
) : Function0<Unit> {
    override operator fun invoke() {
        InAppMessageConsumer.trackClick(entity, page)
        InAppMessageConsumer.launch {
            InAppMessageConsumer.setRead(listOf(entity))
        }
        // Does not wait for the launched read update to complete.
        InAppMessageConsumer.resetPresent()
    }
}
