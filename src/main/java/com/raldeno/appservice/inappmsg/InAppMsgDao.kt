/*
 * Room DAO for the inappmsg table, covering single and bulk insert, update and delete, plus
 * user-scoped bulk deletes. The queries return Flows that emit again whenever the table changes.
 * Several methods default to a 30-day window computed at the moment of the call.
 */
package com.raldeno.appservice.inappmsg

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import org.joda.time.DateTime

/**
 * Dao(Data Access Objects)
 */
@Dao
interface InAppMsgDao {

    @Insert
    suspend fun insertMsg(inAppMsg: InAppMsgEntity)

    @Insert
    suspend fun insertMsgs(inAppMsgs: List<InAppMsgEntity>)

    @Update
    suspend fun updateMsg(inAppMsg: InAppMsgEntity)

    @Update
    suspend fun updateMsgs(inAppMsgs: List<InAppMsgEntity>)

    @Delete
    suspend fun deleteMsg(inAppMsg: InAppMsgEntity)

    /**
     * Removes all of the user's messages regardless of channel or age.
     */
    @Transaction
    @Query("DELETE FROM inappmsg WHERE userId = :userId")
    suspend fun deleteUserMsgs(userId: String)

    @Transaction
    @Query(
        "DELETE FROM inappmsg WHERE userId = :userId" +
                " AND channel = 'inbox' AND createdAt < :beforeTime"
    )
    /**
     * The default cutoff is now minus 30 days, evaluated on each call, and only inbox rows older
     * than it are deleted.
     */
    suspend fun deleteMsgs(
        userId: String,
        beforeTime: Long = DateTime.now().minusDays(30).millis
    )

    @Query(
        "SELECT * FROM inappmsg WHERE userId = :userId AND createdAt > :afterTime ORDER BY createdAt DESC"
    )
    /**
     * The default cutoff is fixed when the Flow is created, so a long-lived collector keeps that
     * original 30-day window; rows come newest first.
     */
    fun getInboxMsgs(
        userId: String,
        afterTime: Long = DateTime.now().minusDays(30).millis
    ): Flow<List<InAppMsgEntity>>

    @Query(
        "SELECT count(*) FROM inappmsg " +
                "WHERE userId = :userId AND createdAt > :afterTime AND isRead = :isRead"
    )
    /**
     * isRead has no default and follows a defaulted parameter, so callers that keep the default
     * must name it, as in isRead = false.
     */
    fun getInboxMsgCount(
        userId: String,
        afterTime: Long = DateTime.now().minusDays(30).millis,
        isRead: Boolean,
    ): Flow<Int>

    @Query(
        "SELECT * FROM inappmsg WHERE userId = :userId AND page = :page " +
                "AND channel = 'page' ORDER BY createdAt DESC"
    )
    /**
     * Limited to page-channel rows for the given page, newest first.
     */
    fun getPageMsgs(userId: String, page: String): Flow<List<InAppMsgEntity>>

    @Query(
        "SELECT * FROM inappmsg " +
                "WHERE messageId IN (:uuids) AND expireAt IS NOT NULL AND expireAt > '1970-01-01T00:00:000Z'"
    )
    /**
     * Returns rows whose messageId is in the list and whose expireAt is not null.
     */
    fun getMsgsByUuids(uuids: List<String>): Flow<List<InAppMsgEntity>>

}
