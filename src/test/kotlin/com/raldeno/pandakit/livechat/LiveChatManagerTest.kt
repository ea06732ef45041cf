package com.raldeno.pandakit.livechat

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import com.raldeno.appservice.common.ServiceConfigurable
import com.raldeno.shopapi.ApiBase
import com.raldeno.shopapi.ShopApiServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Live chat through LiveChatManager on the Qiyu stand-in, with the live-chat token of the signed-in user. */
@RunWith(RobolectricTestRunner::class)
class LiveChatManagerTest : ShopApiTest() {

    override fun serviceConfig(server: ShopApiServer): ServiceConfigurable = object : ServiceConfigurable {
        override val dragonBaseUrl = server.baseUrl(ApiBase.DRAGON)
        override val authBaseUrl = server.baseUrl(ApiBase.AUTH)
        override val liveChatBaseUrl = server.baseUrl(ApiBase.LIVECHAT)
    }

    @Test
    fun signedInUserGetsATokenAndThePageOpensForTheEntrance() {
        runBlocking {
            ApiClient.authRepo.requestUserTokenByPassword("ada@example.com", "secret")
            ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchUser())
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.graph = navHost.navController.createGraph(startDestination = "bag") { fragment<Fragment>("bag") }
        Navigator.setup(activity.supportFragmentManager, navHost.navController)
        LiveChatManager.init(activity.application, "qiyu-app-key")

        LiveChatManager.startChat(LiveChatEntranceEnum.BAG)
        val application = shadowOf(RuntimeEnvironment.getApplication())
        lateinit var opened: Intent
        idleUntil { application.nextStartedActivity?.also { opened = it } != null }

        assertEquals("/live-chat", opened.data?.path)
        assertEquals("LiveChatInternal", opened.data?.getQueryParameter("custom"))
        assertEquals("lc-1001", LiveChatManager.authToken.token?.token)
        assertEquals(ApiClient.accountRepo.user?.id, LiveChatManager.authToken.userId)
        val source = LiveChatManager.parameter!!.source
        assertEquals(LiveChatEntranceEnum.BAG.entranceId, source.faqGroupId)
        assertEquals("911", source.robotWelcomeMsgId)
        assertTrue(source.robotFirst)
    }
}
