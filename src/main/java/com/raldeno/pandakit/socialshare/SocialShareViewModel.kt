/*
 * Holds four one-shot signals for a share screen: opening the share sheet, dismiss, close, and a
 * click carrying its SocialShareClickEvent. Each trigger wraps a new Event in the matching private
 * MutableLiveData, and the public LiveData reads it through delegation, so observers cannot post
 * values.
 */
package com.raldeno.pandakit.socialshare

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.raldeno.appkit.common.Event

class SocialShareViewModel : ViewModel() {

    private val _shareSheetEvent = MutableLiveData<Event<Unit>>()
    val shareSheetEvent: LiveData<Event<Unit>> by ::_shareSheetEvent

    private val _dismissEvent = MutableLiveData<Event<Unit>>()
    val dismissEvent: LiveData<Event<Unit>> by ::_dismissEvent

    private val _closeEvent = MutableLiveData<Event<Unit>>()
    val closeEvent: LiveData<Event<Unit>> by ::_closeEvent

    private val _clickEvent = MutableLiveData<Event<SocialShareClickEvent>>()
    val clickEvent: LiveData<Event<SocialShareClickEvent>> by ::_clickEvent

    /**
     * Triggers assign value directly, so per LiveData rules they must be called on the main
     * thread.
     */
    fun triggerDismiss() {
        _dismissEvent.value = Event(Unit)
    }

    fun onShareClick(event: SocialShareClickEvent) {
        _clickEvent.value = Event(event)
    }

    fun openShareSheet() {
        _shareSheetEvent.value = Event(Unit)
    }

    fun triggerClose() {
        _closeEvent.value = Event(Unit)
    }
}
