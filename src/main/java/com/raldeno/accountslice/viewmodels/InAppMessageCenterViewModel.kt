package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.livechat.LiveChatEvent
import com.raldeno.pandakit.repos.InAppMessageRepository
import com.raldeno.pandakit.utils.getLoggedInUserId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class InAppMessageCenterViewModel(val inAppMsgRepo: InAppMessageRepository) : ViewModel(),
    LiveChatEvent {

    private val sourceMessages = inAppMsgRepo.observeInbox(getLoggedInUserId())
        .flowOn(Dispatchers.IO)
        .asLiveData()
    val messagesLiveData by lazy {
        MediatorLiveData<List<InAppMsgEntity>>().apply {
            addSource(sourceMessages) { postValue(it) }
        }
    }

    init {
        // Paired with the unregister in onCleared, so the bus stops delivering events to a cleared
        // view model.
        EventBus.register(LiveChatEvent::class, this)
    }

    override fun onEvent() {
        //force messages to recalculate value
        messagesLiveData.value = messagesLiveData.value ?: emptyList()
    }

    override fun onCleared() {
        EventBus.unregister(LiveChatEvent::class, this)
    }

    /**
     * Also false when no list has been received yet.
     */
    fun hasSlidableMessages() = messagesLiveData.value?.slideMessages()?.isNotEmpty() == true

    fun updateMessage(message: InAppMsgEntity) {
        viewModelScope.launch {
            inAppMsgRepo.update(message)
        }
    }
}
