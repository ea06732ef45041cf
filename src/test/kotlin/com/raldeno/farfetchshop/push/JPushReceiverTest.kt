package com.raldeno.farfetchshop.push

import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.R
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.LanguageUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.raldeno.farfetchshop.push.JPushReceiverTest"])
class JPushReceiverTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    private fun receiver(): JPushMessageReceiver {
        val intent = Intent(JPushInterface.ACTION_RECEIVER_MESSAGE).setPackage(app.packageName)
        val name = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
        return Class.forName(name).getDeclaredConstructor().newInstance() as JPushMessageReceiver
    }

    @Test
    fun openedNotificationOpensItsLink() {
        driver.launchAsReturningUser()

        // the receiver the SDK calls: the one the manifest declares for its messages
        receiver().onNotifyMessageOpened(app, NotificationMessage().apply {
            msgId = "m1"
            notificationExtras = """{"link":"raldeno://internal/bag","uuid":"u1"}"""
        })
        driver.settle()

        assertEquals(R.id.bag, driver.top!!.findViewById<BottomNavigationView>(R.id.bottom_nav).selectedItemId)
        assertTrue(InAppMessageConsumer.isRead("u1"))
    }

    @Test
    fun arrivedNotificationWithoutExtrasIsLeftAlone() {
        // a plain notification, sent without extras: nothing to read, and no crash
        receiver().onNotifyMessageArrived(app, NotificationMessage().apply { msgId = "m2"; notificationId = 2 })
    }

    @Test
    fun customMessageJoinsTheInAppQueue() {
        LanguageUtil.persistLanguage(Language.SIMPLIFIED_CHINESE.languageCode)

        receiver().onMessage(app, CustomMessage().apply {
            messageId = "c1"
            extra = """{"uuid":"u2","title":"New in","content":"See what arrived"}"""
        })

        assertTrue(InAppMessageConsumer.messages.any { it.trackingId == "c1" && it.title == "New in" })

        // a custom message whose extra is plain text, not an in-app message's JSON: left out of the queue
        receiver().onMessage(app, CustomMessage().apply { messageId = "c2"; extra = "See what arrived" })
        assertTrue(InAppMessageConsumer.messages.none { it.trackingId == "c2" })
    }
}
