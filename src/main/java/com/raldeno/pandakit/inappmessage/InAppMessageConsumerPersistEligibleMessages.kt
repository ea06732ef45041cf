package com.raldeno.pandakit.inappmessage

import com.raldeno.appservice.inappmsg.UserEntity
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import org.joda.time.DateTime

/**
 * Persist the messages eligible for the logged-in user to local database.
 *
 * - The logged-in user is saved as [UserEntity] first, then the messages;
 *
 * - Removal of the user's outdated messages.
 * */
internal suspend fun InAppMessageConsumer.persistEligibleMessages(scope: CoroutineScope) {
    val validMessages = messages.eligibleForPersist(loggedInUserId, DateTime.now())
        .toMutableList()
    // Messages already read are flagged as read before insertion.
    val currentUserInDb = validMessages.map {
        if (isRead(it.uuid)) {
            it.isRead = true
        }
    }
    // Nothing is persisted when the user DAO is unavailable.
    userDao?.run {
        // get the logged-in user stored in database
        // insert user only if it is not stored yet
        val currentUserWhoLogged = this.observeUser(loggedInUserId).firstOrNull()
        // The user is inserted when no stored user matches the logged-in id, including when none
        // is stored.
        val job = if (currentUserWhoLogged?.userId != loggedInUserId) {
            scope.launch {
                insertUser(UserEntity(userId = loggedInUserId))
            }
        } else {
            null
        }
        // wait for the user to be saved before saving the messages
        job?.join()
        inAppMsgDao?.insertMsgs(validMessages)
        inAppMsgDao?.deleteMsgs(loggedInUserId)
        inAppMsgDao?.deleteUserMsgs(loggedInUserId)
    }
}
