/*
 * Exposes the logged-in user's inbox to a sub page as the unread count and the messages in the
 * promotion, transaction and access groups. Both are collected on Dispatchers.IO as LiveData, and
 * changed messages are written back to the repository.
 */
package com.raldeno.accountslice.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.appservice.inappmsg.InAppMsgEntity.Group
import com.raldeno.pandakit.repos.InAppMessageRepository
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.map

class InAppMessageCenterSubPageViewModel(private val inAppMsgRepo: InAppMessageRepository) :
    ViewModel() {

    val unreadCount = inAppMsgRepo.observeInboxCount(loggedInUserId)
        .asLiveData(Dispatchers.IO)

    val messages = inAppMsgRepo.observeInbox(loggedInUserId)
        .map { messages ->
            messages.filter { it.isSubPageMessage() }
        }
        .asLiveData(Dispatchers.IO)

    fun updateMessages(messages: List<InAppMsgEntity>) {
        // Skips launching a repository write when there is nothing to update.
        if (messages.isEmpty()) {
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            inAppMsgRepo.update(messages)
        }
    }

}

/**
 * FEEDS, any other group and a null group are all excluded.
 */
private fun InAppMsgEntity.isSubPageMessage() =
    listOf(
        Group.PROMOTION,
        Group.TRANSACTION,
        Group.ACCESS
    ).contains(this.group)
