package com.raldeno.pandakit

import android.content.Context
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.ShopApiTest
import com.raldeno.appservice.common.ApiClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Page routes of pandakit: parameters carried by `app://internal/<page>?params=` and PandaKitSlice.parsedUri. */
@RunWith(RobolectricTestRunner::class)
class PandaKitRoutingTest : ShopApiTest() {

    private class RecordingNavController(context: Context) : NavController(context) {
        val links = mutableListOf<Uri>()
        override fun navigate(deepLink: Uri, navOptions: NavOptions?) {
            links += deepLink
        }
    }

    private lateinit var nav: RecordingNavController

    @Before
    fun setUpNavigator() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        nav = RecordingNavController(activity)
        Navigator.setup(activity.supportFragmentManager, nav)
    }

    @Test
    fun sliceLinksAskForLoginAndOpenThePageAfterIt() = runBlocking {
        val growthDetail = Uri.parse("app://internal/growth-detail")
        // without an account the growth page falls back to the non-access page
        assertEquals(Uri.parse("app://internal/non-access"), PandaKitSlice.parsedUri(growthDetail, null))

        // a guest is sent to log in first; the page opens once the login is done
        ApiClient.authRepo.requestGuestToken()
        ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchGuest())
        assertEquals(Uri.EMPTY, PandaKitSlice.parsedUri(Uri.parse("app://internal/login"), null))
        assertEquals(Uri.EMPTY, PandaKitSlice.parsedUri(growthDetail, null))
        assertEquals(listOf("/common-login", "/common-login"), nav.links.map { it.path })

        ApiClient.authRepo.requestUserTokenByPassword("ada@example.com", "secret")
        ApiClient.accountRepo.saveUser(ApiClient.accountRepo.fetchUser())
        ApiClient.accountRepo.updateBenefits(ApiClient.accountRepo.fetchBenefits())
        PandaKitSlice.invokeOnUserDidLogin()
        assertEquals(growthDetail, nav.links.last())

        // an Access member goes straight on; other pages pass through
        assertEquals(growthDetail, PandaKitSlice.parsedUri(growthDetail, null))
        val listing = Uri.parse("app://internal/listing?params=%7B%7D")
        assertEquals(listing, PandaKitSlice.parsedUri(listing, null))
    }
}
