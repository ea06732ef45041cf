package com.raldeno.pandakit.fragments

import android.content.ClipboardManager
import android.net.Uri
import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.fragment
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import com.raldeno.pandakit.PandaKitSlice
import com.raldeno.pandakit.R
import com.raldeno.pandakit.content.ContentRepository
import com.raldeno.pandakit.navigations.pageName
import com.raldeno.pandakit.socialshare.SocialShareFragment
import com.raldeno.pandakit.uimodel.ImagePreviewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Web pages reached by their routes: the Panda web page loads only allow-listed https hosts, with the user's token. */
@RunWith(RobolectricTestRunner::class)
class PandaWebPagesTest : ShopApiTest() {

    private lateinit var navHost: NavHostFragment

    @Before
    fun startAppPieces() {
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            // the app's own module provides the content repository
            modules(PandaKitSlice.koinModules.toList() + module { single { ContentRepository() } })
        }
        KeyValueStore.domainWhitelist = null
        // a tab's navigation host whose graph takes in pandakit's pages
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        navHost = NavHostFragment()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val controller = navHost.navController
        controller.graph = controller.createGraph(startDestination = "home") {
            fragment<Fragment>("home")
        }.apply { addDestination(controller.navInflater.inflate(R.xml.nav_pandakit)) }
        Navigator.setup(activity.supportFragmentManager, controller)
    }

    @After
    fun stopKoinAfter() = stopKoin()

    private fun openWebPage(url: String): PandaWebViewFragment {
        Navigator.current.openPandaWeb(Uri.parse(url), title = "Offer")
        shadowOf(Looper.getMainLooper()).idle()
        return navHost.childFragmentManager.primaryNavigationFragment as PandaWebViewFragment
    }

    private fun PandaWebViewFragment.loadedUrl() = shadowOf(webView).lastLoadedUrl

    @Test
    fun webPageLoadsOnlyAllowListedHostsWithTheUsersToken() {
        // an unknown host makes the page fetch the allow-list, and still loads nothing
        val unknown = openWebPage("https://unknown.example/promo")
        idleUntil { !KeyValueStore.domainWhitelist.isNullOrEmpty() }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(unknown.loadedUrl())

        // the shop's allow-list, not the page's built-in fallback
        val host = KeyValueStore.domainWhitelist!!.first()
        assertEquals("www.shop.example", host)
        assertNull(openWebPage("http://$host/plain").loadedUrl())

        val page = openWebPage("https://$host/offer?ref=app")
        val loaded = Uri.parse(page.loadedUrl())
        assertEquals("https://$host/offer", loaded.buildUpon().clearQuery().build().toString())
        assertEquals("app", loaded.getQueryParameter("ref"))
        assertEquals("Android", loaded.getQueryParameter("platform"))
        assertEquals("Bearer ${ApiClient.authRepo.token?.accessToken}", shadowOf(page.webView).lastAdditionalHttpHeaders["Authorization"])
    }

    @Test
    fun pageShareSheetCopiesTheLinkWithAShareId() {
        KeyValueStore.domainWhitelist = listOf("store.example")
        val page = openWebPage("https://store.example/offer")
        val bridge = shadowOf(page.webView).getJavascriptInterface("pandaBridge") as PandaWebBridge
        bridge.postMessage("""{"eventName":"contentloaded","args":[{"shareInfo":{"shareUrl":"https://store.example/offer","shareTitle":"Offer"}}]}""", null)
        bridge.postMessage("""{"eventName":"share","args":[{}]}""", "onShared")
        idleUntil { navHost.childFragmentManager.fragments.any { it is SocialShareFragment } }

        // friends, moments, copy link: the page under the sheet copies the link
        val sheet = navHost.childFragmentManager.fragments.filterIsInstance<SocialShareFragment>().single()
        val buttons = sheet.binding.root as ViewGroup
        assertEquals(3, buttons.childCount)
        buttons.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)
        val copied = Uri.parse(clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("store.example", copied.host)
        assertEquals("/offer", copied.path)
        assertTrue(copied.getQueryParameter("shareID")!!.startsWith("pd_"))
    }

    @Test
    fun termsAndImagePreviewOpenFromTheirRoutes() {
        Navigator.current.navigate(
            R.string.page_terms_and_conditions.pageName,
            TermsAndConditionsFragment.buildParameters("Terms", "<b>Returns</b> within 14 days")
        )
        idleUntil { navHost.childFragmentManager.fragments.any { it is TermsAndConditionsFragment } }
        val terms = navHost.childFragmentManager.fragments.filterIsInstance<TermsAndConditionsFragment>().single()
        assertEquals("Returns within 14 days", terms.binding.contentText.text.toString())

        val image = "http://127.0.0.1:${server.port}/images/banner.png"
        Navigator.current.navigate(R.string.page_image_preview.pageName, ImagePreviewModel(listOf(image, image), 1))
        idleUntil { navHost.childFragmentManager.primaryNavigationFragment is ImagePreviewFragment }
        val preview = navHost.childFragmentManager.primaryNavigationFragment as ImagePreviewFragment
        assertEquals(2, preview.binding.root.adapter?.getRealItemCount())
    }
}
