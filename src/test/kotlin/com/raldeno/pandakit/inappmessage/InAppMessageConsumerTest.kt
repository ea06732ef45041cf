package com.raldeno.pandakit.inappmessage

import android.content.Intent
import androidx.fragment.app.DialogFragment
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.service.JPushMessageReceiver
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * In-app messages pushed through the JPush stand-in while the app is in the foreground, as MainActivity, its
 * view models and the consumer join them: shown, kept in the Room store and read when opened; not shown when
 * silenced or already read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, instrumentedPackages = ["com.raldeno.pandakit.inappmessage.InAppMessageConsumerTest"])
class InAppMessageConsumerTest : AppTest() {
    private val app = RuntimeEnvironment.getApplication()

    /** The receiver the SDK calls: the one the manifest declares for its messages. */
    private fun push(messageId: String, uuid: String, title: String) {
        val intent = Intent(JPushInterface.ACTION_RECEIVER_MESSAGE).setPackage(app.packageName)
        val name = app.packageManager.queryBroadcastReceivers(intent, 0).single().activityInfo.name
        val receiver = Class.forName(name).getDeclaredConstructor().newInstance() as JPushMessageReceiver
        val image = "http://127.0.0.1:${server.port}/images/banner.png"
        receiver.onMessage(app, CustomMessage().apply {
            this.messageId = messageId
            extra = """{"uuid":"$uuid","mode":"popup","storage":true,"c":"spring","title":"$title","imageURL":["$image"],""" +
                """"link":["app://internal/search?q=new"],"primaryButtonTitle":"Shop now","primaryButtonLink":"app://internal/search?q=new"}"""
        })
    }

    /** The prompt on screen (in-app popups and the app-level dialogs show as one), where PromptFragment shows it. */
    private fun prompt() = Navigator.getFragmentManager()?.findFragmentByTag("PromptFragment") as DialogFragment?

    private fun inbox() = runBlocking { InAppMessageConsumer.inAppMsgDao!!.getInboxMsgs(loggedInUserId).first() }.map { it.uuid }

    private fun readCount() = runBlocking { InAppMessageConsumer.inAppMsgDao!!.getInboxMsgCount(loggedInUserId, isRead = true).first() }

    @Test
    fun pushedMessageIsShownKeptAndReadWhenOpenedNotWhenSilencedOrRead() {
        // custom messages are taken in Simplified Chinese
        driver.useLanguage("zh_Hans")
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        // the start's own app-level dialogs (the upgrade, or Access's tier welcome) are put away
        driver.settleUntil { prompt() != null || "Start shopping" in driver.texts() }
        driver.tapIfShown("Start shopping")
        prompt()?.dismiss()
        driver.settleUntil { prompt() == null && "Start shopping" !in driver.texts() }

        push("m1", "spring-1", "Spring edit")
        driver.settleUntil { prompt() != null }
        assertTrue(driver.texts().toString(), "Spring edit" in driver.texts())
        assertTrue(inbox().toString(), "spring-1" in inbox())
        // opened: read in the store, and its link followed
        driver.tap("Shop now")
        driver.settleUntil { readCount() == 1 && prompt() == null }
        if (Navigator.getTopFragment() !is HomeFragment) Navigator.current.pop()
        driver.settle()

        // the read one again, then one while silenced: kept, not shown
        push("m2", "spring-1", "Spring edit")
        driver.waitFor(5_000)
        driver.settle()
        assertEquals(null, prompt())
        KeyValueStore.silentInAppNotification = true
        push("m3", "quiet-1", "Quiet news")
        driver.settleUntil { "quiet-1" in inbox() }
        driver.waitFor(5_000)
        driver.settle()
        assertEquals(null, prompt())
        assertFalse("Quiet news" in driver.texts())
    }
}
