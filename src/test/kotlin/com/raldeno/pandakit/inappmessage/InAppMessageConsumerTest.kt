package com.raldeno.pandakit.inappmessage

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.raldeno.appkit.eventbus.EventBus
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.fragments.PromptFragment
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.inappmsg.InAppMsgEntity
import com.raldeno.pandakit.dialog.InAppMessageDialogHandler
import com.raldeno.pandakit.dialog.MainDialogHandler
import com.raldeno.pandakit.events.MainDialogEvent
import com.raldeno.pandakit.utils.loggedInUserId
import com.raldeno.pandakit.utils.moshi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Pushed in-app messages: queued, kept in the Room store, the top one shown, and the tapped one recorded as read. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageConsumerTest : ShopApiTest() {

    private val shown = mutableListOf<MainDialogHandler>()
    private val dialogOwner = object : MainDialogEvent {
        override fun onDialogShow(model: MainDialogHandler) {
            shown += model
        }
        override fun onDialogReset() = Unit
        override fun onDialogDismiss() = Unit
    }

    @After
    fun unregister() = EventBus.unregister(MainDialogEvent::class, dialogOwner)

    /** A push payload as the push receiver hands it on: tagged with the signed-in user. */
    private fun pushed(json: String) = moshi.adapter(InAppMsgEntity::class.java).fromJson(json)!!.apply {
        trackingTag = loggedInUserId
        trackingId = "push-$uuid"
        extras = json
    }

    @Test
    fun pushedMessagesAreStoredAndTheTopOneIsShownAndReadWhenTapped() {
        runBlocking {
            ApiClient.authRepo.requestUserTokenByPassword("ada@example.com", "secret")
            ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchUser())
        }
        // the app's screen: a navigation host showing a page
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Fragment()
        activity.supportFragmentManager.beginTransaction().add(host, "host").setPrimaryNavigationFragment(host).commitNow()
        host.childFragmentManager.beginTransaction().add(Fragment(), "page").commitNow()
        Navigator.setFragmentManager(activity.supportFragmentManager)
        EventBus.register(MainDialogEvent::class, dialogOwner)
        InAppMessageConsumer.setOnForeground(true)
        InAppMessageConsumer.setColdStartLaunchFinished(true)

        val image = "http://127.0.0.1:${server.port}/images/banner.png"
        InAppMessageConsumer.enqueueMessage(
            pushed("""{"uuid":"bar-1","mode":"rolldown","storage":true,"c":"news","title":"News","content":"Read it","link":["app://internal/panda-web"]}""")
        )
        InAppMessageConsumer.enqueueMessage(
            pushed("""{"uuid":"popup-1","mode":"popup","storage":true,"c":"spring","imageURL":["$image"],"link":["app://internal/search?q=new"],"primaryButtonTitle":"Shop now","primaryButtonLink":"app://internal/search?q=new"}""")
        )
        val inbox = InAppMessageConsumer.inAppMsgDao!!
        runBlocking { InAppMessageConsumer.startConsume(false) }
        assertEquals(setOf("bar-1", "popup-1"), runBlocking { inbox.getInboxMsgs(loggedInUserId).first() }.map { it.uuid }.toSet())

        // after the debounce the popup outranks the roll-down bar; the app shows what is handed to it
        idleUntil { shown.isNotEmpty() }
        val message = (shown.single() as InAppMessageDialogHandler).model
        assertEquals("popup-1", message.uuid)
        val display = CoroutineScope(Dispatchers.IO).launch { InAppMessageConsumer.display(message) }
        idleUntil { display.isCompleted && activity.supportFragmentManager.findFragmentByTag("PromptFragment") != null }
        assertTrue(InAppMessageConsumer.isDisplayed("popup-1"))

        val prompt = activity.supportFragmentManager.findFragmentByTag("PromptFragment") as PromptFragment
        prompt.positiveClickListener.onClick(prompt.view)
        idleUntil { runBlocking { inbox.getInboxMsgCount(loggedInUserId, isRead = true).first() } == 1 }
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("app://internal/search?q=new", opened.dataString)
    }
}
