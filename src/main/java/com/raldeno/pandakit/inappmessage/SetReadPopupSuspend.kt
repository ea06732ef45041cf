/*
 * Suspending function over a CoroutineScope that wraps its one captured message in a list and
 * hands it to setRead.
 */
package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.InAppMsgEntity
import kotlinx.coroutines.CoroutineScope

internal class SetReadPopupSuspend(private val entity: InAppMsgEntity) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        InAppMessageConsumer.setRead(listOf(entity))
    }
}
