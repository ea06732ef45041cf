package com.raldeno.appservice.inappmsg

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppLocalDatabaseTest {
    private lateinit var db: AppLocalDatabase
    private val now = DateTime.now()
    private val window = now.minusDays(30).millis

    @Before
    fun setUp() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppLocalDatabase::class.java).build()
    }

    @After
    fun tearDown() = db.close()

    private fun message(uuid: String, sendTime: DateTime, inbox: Boolean? = true, page: String? = null, owner: String = "u1") =
        InAppMsgEntity(uuid = uuid, page = page, title = "title $uuid", sendTime = sendTime, inboxDisplay = inbox,
            mode = InAppMsgEntity.Mode.POPUP, group = InAppMsgEntity.Group.FEEDS, imageURL = listOf("https://img/$uuid.png"))
            .apply { trackingTag = owner; trackingId = "jpush-$uuid" }

    @Test
    fun storesReadsMarksAndDeletesMessagesOfAUser() = runBlocking {
        db.getUserDao().insertUser(UserEntity("u1"))
        assertEquals("u1", db.getUserDao().observeUser("u1").first().userId)
        val dao = db.getInAppMsgDao()
        dao.insertMsgs(listOf(message("a", now.minusHours(2)), message("b", now.minusHours(1)), message("old", now.minusDays(40))))
        dao.insertMsg(message("p", now, inbox = false, page = "home"))

        // Inbox: the user's stored messages inside the 30-day window, newest first, read back whole.
        val inbox = dao.getInboxMsgs("u1", window).first()
        assertEquals(listOf("b", "a"), inbox.map { it.uuid })
        with(inbox.last()) {
            assertEquals("a", messageId)
            assertEquals("jpush-a", trackingId)
            assertEquals(listOf("https://img/a.png"), imageURL)
            assertEquals(InAppMsgEntity.Mode.POPUP, mode)
            assertEquals(InAppMsgEntity.Group.FEEDS, group)
            assertEquals(now.minusHours(2).millis, sendTime?.millis)
        }
        assertEquals(2, dao.getInboxMsgCount("u1", window, isRead = false).first())
        assertEquals(listOf("p"), dao.getPageMsgs("u1", "home").first().map { it.uuid })

        // Marking read moves a message from the unread to the read count and out of page lists.
        dao.updateMsg(inbox.last().apply { isRead = true })
        dao.updateMsgs(dao.getPageMsgs("u1", "home").first().onEach { it.isRead = true })
        assertEquals(1, dao.getInboxMsgCount("u1", window, isRead = false).first())
        assertEquals(1, dao.getInboxMsgCount("u1", window, isRead = true).first())
        assertTrue(dao.getPageMsgs("u1", "home").first().isEmpty())

        dao.deleteMsgs("u1", window)
        dao.deleteMsg(inbox.first())
        assertEquals(listOf("a", "p"), dao.getMsgsByUuids(listOf("a", "b", "old", "p")).first().mapNotNull { it.uuid }.sorted())
    }

    @Test
    fun deletingUserMessagesKeepsInboxAndPageMessages() = runBlocking {
        db.getUserDao().insertUser(UserEntity("u1"))
        db.getUserDao().insertUser(UserEntity("u2"))
        val dao = db.getInAppMsgDao()
        dao.insertMsgs(listOf(message("inbox", now), message("page", now, inbox = false, page = "home"),
            message("silent", now, inbox = false), message("other", now, inbox = false, owner = "u2")))

        dao.deleteUserMsgs("u1")

        assertEquals(listOf("inbox", "other", "page"),
            dao.getMsgsByUuids(listOf("inbox", "page", "silent", "other")).first().mapNotNull { it.uuid }.sorted())
    }
}
