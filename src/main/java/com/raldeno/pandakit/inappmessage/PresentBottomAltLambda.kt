/*
 * Logs a click for the message on the given page, launches setRead on the consumer's scope, then
 * calls resetPresent.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.launch

internal class PresentBottomAltLambda(
    private val entity: InAppMsgEntity,
    private val page: String
) : Function0<Unit> {
    override operator fun invoke() {
        InAppMessageConsumer.trackClick(entity, page)
        InAppMessageConsumer.launch {
            InAppMessageConsumer.setRead(listOf(entity))
        }
        // Runs without waiting for the launched setRead to finish.
        InAppMessageConsumer.resetPresent()
    }
}
