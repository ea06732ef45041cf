/*
 * Wraps the in-app message and user DAOs as a repository over the local database. Read methods
 * hand back the DAOs' Flows unchanged, so callers collect them in their own context. Write methods
 * suspend and switch to an injected dispatcher before calling the DAO. The list overloads of
 * insert and update pass the whole list to a single DAO call.
 */
package com.raldeno.pandakit.repos

import com.raldeno.appservice.inappmsg.InAppMsgDao
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.appservice.inappmsg.UserDao
import com.raldeno.appservice.inappmsg.UserEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.firstOrNull

class InAppMessageRepository(
    private val inAppMsgDao: InAppMsgDao,
    private val userDao: UserDao,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
) : LocalDatabaseRepository {

    fun observeInbox(userId: String): Flow<List<InAppMsgEntity>> {
        return inAppMsgDao.getInboxMsgs(userId)
    }

    fun observeInboxCount(userId: String): Flow<Int> {
        // Emits only the count of messages whose read flag is false.
        return inAppMsgDao.getInboxMsgCount(userId, isRead = false)
    }

    fun observeUser(userId: String): Flow<UserEntity?> {
        return userDao.observeUser(userId)
    }

    // Inserts the user only when no row exists for it yet
    suspend fun upsertUser(userId: String) {
        withContext(defaultDispatcher) {
            // firstOrNull takes just the first emitted value and then stops collecting, which
            // turns the observation Flow into a one-time lookup.
            if (observeUser(userId).firstOrNull() == null) {
                userDao.insertUser(UserEntity(userId))
            }
        }
    }

    suspend fun insert(msg: InAppMsgEntity) {
        withContext(defaultDispatcher) {
            inAppMsgDao.insertMsg(msg)
        }
    }

    suspend fun insert(msgs: List<InAppMsgEntity>) {
        withContext(defaultDispatcher) {
            inAppMsgDao.insertMsgs(msgs)
        }
    }

    suspend fun delete(msg: InAppMsgEntity) {
        withContext(defaultDispatcher) {
            inAppMsgDao.deleteMsg(msg)
        }
    }

    suspend fun update(msg: InAppMsgEntity) {
        withContext(defaultDispatcher) {
            inAppMsgDao.updateMsg(msg)
        }
    }

    suspend fun update(msgs: List<InAppMsgEntity>) {
        withContext(defaultDispatcher) {
            inAppMsgDao.updateMsgs(msgs)
        }
    }
}
