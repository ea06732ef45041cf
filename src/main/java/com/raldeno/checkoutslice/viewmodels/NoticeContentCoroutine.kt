/*
 * Loads the order-confirmation notice from the view model's content repository and emits it once,
 * wrapped in an Event, into a LiveData builder scope; a null notice is emitted as-is.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.LiveDataScope
import com.raldeno.appkit.common.Event
import com.raldeno.pandakit.content.models.NoticeContent

private suspend fun LiveDataScope<Event<String?>>.emitNoticeContent(model: OrderConfirmationViewModel) {
    val content = model.contentRepository.fetchNoticeContent(NoticeContent.Page.ORDER_CONFIRMATION)
    emit(Event(content))
}
