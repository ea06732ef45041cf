package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.launch

internal class PresentBottomLambda(
    private val entity: InAppMsgEntity,
    private val page: String
) : Function0<Unit> {
    override operator fun invoke() {
        // The click is tracked before the read update is even scheduled.
        InAppMessageConsumer.trackClick(entity, page)
        // Marks the message as read on the consumer's own coroutine scope
        InAppMessageConsumer.launch {
            InAppMessageConsumer.setRead(listOf(entity))
        }
        // This reset does not wait for setRead, because launch only schedules it.
        InAppMessageConsumer.resetPresent()
    }
}
