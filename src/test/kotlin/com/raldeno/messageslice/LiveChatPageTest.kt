package com.raldeno.messageslice

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qiyukf.unicorn.api.Unicorn
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.ApiClient
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.messageslice.fragments.LiveChatFragment
import com.raldeno.pandakit.livechat.LiveChatEntranceEnum
import com.raldeno.pandakit.livechat.LiveChatManager
import com.raldeno.pandakit.livechat.LiveChatProductCard
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live-chat page as the app opens it: the Qiyu stand-in's chat for the signed-in user, with the caller's card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class)
class LiveChatPageTest : AppTest() {

    @Test
    fun signedInUserChatsWithTheProductCardShown() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        runBlocking {
            ApiClient.authRepo.requestUserTokenByPassword("ada@example.com", "secret")
            ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchUser())
        }
        val card = LiveChatProductCard(
            cover = "http://127.0.0.1:${server.port}/images/p1.png", amount = "¥ 1,200", productBrand = "Aurel",
            productName = "Silk scarf", productId = "10001", universalLink = "https://www.shop-cn.example/item-10001",
        )

        LiveChatManager.startChat(LiveChatEntranceEnum.PDP_CONTACT_US, card)
        driver.settleUntil { Navigator.getTopFragment() is LiveChatFragment }

        assertEquals("lc-1001", LiveChatManager.authToken.token?.token)
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf("Live chat", "Aurel", "Silk scarf", "¥ 1,200")))
        driver.type("Type a message", "Is it in stock?")
        driver.tap("Send")
        driver.settle()
        assertEquals("Is it in stock?", Unicorn.queryLastMessage().content)
        assertTrue(driver.texts().toString(), "Is it in stock?" in driver.texts())

        // the card's lines sit one under the other above the messages; the field and Send stay on the screen
        val root = Navigator.getTopFragment()!!.requireActivity().window.decorView
        fun shown(text: String): Rect? {
            fun find(view: View): TextView? = (view as? TextView)?.takeIf { it.text.toString() == text || it.hint?.toString() == text }
                ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it)) } }
            return Rect().takeIf { find(root)?.getGlobalVisibleRect(it) == true }
        }
        assertTrue(shown("Aurel")!!.bottom <= shown("Silk scarf")!!.top)
        assertTrue(shown("¥ 1,200")!!.bottom <= shown("Is it in stock?")!!.top)
        assertTrue(shown("Type a message") != null && shown("Send") != null)
    }
}
