package com.raldeno.appkit.navigator

import android.content.Context
import android.net.Uri
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import org.robolectric.RuntimeEnvironment
import com.raldeno.appkit.R
import com.raldeno.appkit.common.BuildType
import com.raldeno.appkit.initAppKit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavigatorTest {

    private class RecordingNavController(context: Context) : NavController(context) {
        val links = mutableListOf<Pair<Uri, NavOptions?>>()
        var failure: Exception? = null

        override fun navigate(deepLink: Uri, navOptions: NavOptions?) {
            failure?.let { throw it }
            links += deepLink to navOptions
        }
    }

    private class AddressParameter(private val id: Int, private val mode: String) : Parameterized {
        override val value: Any get() = mapOf("id" to id, "mode" to mode)
    }

    private lateinit var controller: RecordingNavController
    private val navigator = Navigator()

    @Before
    fun setUp() {
        // Release builds log without reading the store's log level.
        initAppKit(BuildType.RELEASE)
        controller = RecordingNavController(RuntimeEnvironment.getApplication())
        navigator.setNavController(controller)
    }

    @Test
    fun pageNamesBecomeInternalDeepLinks() {
        navigator.deepLinkTo("/listing?gender=women")
        navigator.deepLinkTo("https://www.shop.example/item/1")
        navigator.deepLinkTo("fallback", originalUri = "https://other.example/x")

        val uris = controller.links.map { it.first.toString() }
        assertEquals("app://internal/listing?gender=women", uris[0])
        assertEquals("https://www.shop.example/item/1", uris[1])
        assertEquals("app://internal/fallback?originalUrl=https%3A%2F%2Fother.example%2Fx", uris[2])
    }

    @Test
    fun pageParametersTravelAsJson() {
        navigator.navigate("address-form", AddressParameter(4, "ADD"), title = "Address")
        navigator.navigate("listing", mapOf("q" to "red shoes"), isExternal = true)

        val withParameter = controller.links[0].first
        assertEquals("/address-form", withParameter.path)
        assertEquals("{\"id\":4,\"mode\":\"ADD\"}", withParameter.getQueryParameter("params"))
        assertEquals("Address", withParameter.getQueryParameter("title"))

        val withMap = controller.links[1].first
        assertEquals("red shoes", withMap.getQueryParameter("q"))
        assertEquals("true", withMap.getQueryParameter("isExternal"))
    }

    @Test
    fun navModeChoosesTheTransition() {
        navigator.deepLinkTo("bag", mode = NavMode.PRESENT)
        assertEquals(NavMode.PRESENT, navigator.getNavMode())
        assertEquals(R.anim.slide_in_bottom, controller.links[0].second?.enterAnim)

        val reset = navigator.getNavOptionsByNavMode(NavMode.RESET, animated = false)
        assertTrue(reset.shouldLaunchSingleTop())
        assertEquals(-1, reset.enterAnim)
        assertEquals(R.anim.slide_in_right, navigator.getNavOptionsByNavMode(NavMode.PUSH, true).enterAnim)
        assertEquals(R.anim.slide_in_top, navigator.getNavOptionsByNavMode(NavMode.DROP_DOWN, true).enterAnim)
    }

    @Test
    fun failedDeepLinkReportsFalseButKeepsTheMode() {
        controller.failure = IllegalArgumentException("no destination")
        assertFalse(navigator.deepLink(Uri.parse("app://internal/unknown"), NavMode.RESET))
        assertEquals(NavMode.RESET, navigator.getNavMode())
    }
}
