/*
 * Fetches the checkout page's notice content and emits it, wrapped in an Event, into the LiveData
 * scope.
 */
package com.raldeno.checkoutslice.viewmodels

import androidx.lifecycle.LiveDataScope
import com.raldeno.appkit.common.Event
import com.raldeno.pandakit.content.models.NoticeContent

internal suspend fun CheckoutViewModel.noticeContentResult(it: LiveDataScope<Event<String?>>) {
    it.emit(Event(contentRepository.fetchNoticeContent(NoticeContent.Page.CHECKOUT)))
}
