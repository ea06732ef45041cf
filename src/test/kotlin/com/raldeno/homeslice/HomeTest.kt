package com.raldeno.homeslice

import android.content.Intent
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import com.raldeno.accountslice.fragments.country.CountryListFragment
import com.raldeno.appkit.common.AppConfigurable
import com.raldeno.appkit.common.AppKit
import com.raldeno.appkit.common.installId
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.store.KeyValueStore
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.R
import com.raldeno.farfetchshop.app.MainActivity
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.farfetchshop.app.viewmodel.MainDialogViewModel
import com.raldeno.farfetchshop.celebrity.IncomingCallFragment
import com.raldeno.homeslice.analytics.HomeFragmentAspect
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.loginslice.fragments.NewLoginFragment
import com.raldeno.pandakit.content.models.InAppNotificationModel
import com.raldeno.pandakit.content.models.VersionInfo
import com.raldeno.pandakit.dialog.NotificationDialogHandler
import com.raldeno.pandakit.dialog.UpgradeDialogHandler
import com.raldeno.pandakit.repos.InAppRepository
import com.raldeno.pandakit.utils.ABTest
import com.raldeno.shopapi.ShopData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The Home tab as the app starts it, against the shop-API stand-in. One job a class: each class runs in a JVM
 * of its own, as the app's stores and singletons outlive a test method.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TestPandaApplication::class,
    qualifiers = "w360dp-h640dp-xhdpi",
    instrumentedPackages = [
        "com.raldeno.homeslice.HomeTest", "com.raldeno.homeslice.HomeDialogsTest", "com.raldeno.homeslice.HomeStylistCallTest",
        "com.raldeno.homeslice.HomeFeedTest", "com.raldeno.homeslice.HomeSkinTest", "com.raldeno.homeslice.HomeTinderTest",
        "com.raldeno.homeslice.HomeMemberUpgradeTest", "com.raldeno.homeslice.HomeStarCardTwiceTest",
    ],
)
abstract class HomeTest(data: ShopData = ShopData.load()) : AppTest(data) {

    protected val main get() = driver.top as MainActivity

    protected val home get() = Navigator.getTopFragment() as HomeFragment

    /** The texts of every widget of the Home tab's list, scrolled through from the top. */
    protected fun homeTexts(): List<String> {
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_home_list)
        val texts = mutableListOf<String>()
        for (position in 0 until list.adapter!!.itemCount) {
            list.scrollToPosition(position)
            driver.settle()
            texts += driver.texts()
        }
        list.scrollToPosition(0)
        driver.settle()
        return texts.distinct()
    }

    protected fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { it.config.getOrNull(SemanticsActions.OnClick) != null }) + node.children.flatMap(::clickables)
}

class HomeDialogsTest : HomeTest() {
    @Test
    fun appDialogsShowOnTheHomeTabAndTheUpgradeGoesToTheInstaller() {
        driver.launchAsReturningUser()
        assertTrue(Navigator.getTopFragment() is HomeFragment)
        assertTrue(driver.texts().toString(), "A new version is ready" in driver.texts())

        // accepted: the package is downloaded, its SHA-256 checked and handed to the installer
        driver.perform("tap:Update now")
        driver.settleUntil { driver.handedOver.isNotEmpty() }
        val install = driver.handedOver.last()
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.raldeno.farfetchshop.fileProvider", install.data?.authority)

        // app-level dialogs show only while the Home tab's page is on top
        val models = runBlocking { InAppRepository().fetchInAppModels() }
        val upgrade = UpgradeDialogHandler(models.filterIsInstance<VersionInfo>().single(), "6.66.1")
        driver.launch("app://internal/web-view?url=http%3A%2F%2F127.0.0.1%2F&title=Linked")
        main.mainDialogViewModel.showMainDialog(upgrade)
        driver.settle()
        assertFalse(driver.texts().toString(), "A new version is ready" in driver.texts())
        Navigator.current.pop()
        driver.settle()
        // the others reach the Home tab through ShowDialogEvent: the in-app notification
        main.mainDialogViewModel.showMainDialog(NotificationDialogHandler(models.filterIsInstance<InAppNotificationModel>().single()))
        driver.settle()
        assertTrue(driver.texts().toString(), "Welcome" in driver.texts())

        // an app already at the offered version is not asked to upgrade
        val real = AppKit.appConfig
        AppKit.appConfig = object : AppConfigurable by real { override val appVersion = "6.67.0" }
        val chain = runBlocking { MainDialogViewModel(InAppRepository()).getDialogHandler() }
        AppKit.appConfig = real
        assertFalse(chain?.selectHandler() is UpgradeDialogHandler)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the bar's texts as drawn
class HomeStylistCallTest : HomeTest() {
    @Test
    fun celebrityStarModuleCallsAndTheBarOpensTheCallPage() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        // the men's home leads with the star module: once it shows, the stylist calls, once
        driver.launch("https://www.shop.example/cn/shopping/men/items")
        assertTrue(driver.texts().toString(), "is calling you" in driver.texts())
        // the caller's name reads whole between the avatar and the two buttons
        assertFalse(driver.cutTexts().toString(), "Your stylist" in driver.cutTexts())

        val bar = main.findViewById<ComposeView>(R.id.incoming_call_bar).getChildAt(0) as ViewRootForTest
        // the bar's last button takes the call
        clickables(bar.semanticsOwner.unmergedRootSemanticsNode).last().config[SemanticsActions.OnClick].action!!.invoke()
        // the call page plays the stylist's audio after a two-second countdown: its end goes on to the live chat's
        // entry, which asks a guest to sign in first
        driver.settleUntil { Navigator.getTopFragment() is NewLoginFragment }

        // back on the call page, its Chat goes through the same entry
        driver.back()
        driver.settleUntil { Navigator.getTopFragment() is IncomingCallFragment }
        driver.tap("Chat")
        driver.settleUntil { Navigator.getTopFragment() is NewLoginFragment }
    }
}

class HomeStarCardTwiceTest : HomeTest(shopDataWithTheMensFirstStarCardTwice()) {
    @Test
    fun aStarCardListedTwiceShowsInTheStarModule() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        driver.launch("https://www.shop.example/cn/shopping/men/items")
        assertTrue(driver.texts().toString(), "Padded field jacket" in driver.texts())
    }
}

/** The stand-in's data with the first card of the men's star module listed twice. */
@Suppress("UNCHECKED_CAST")
private fun shopDataWithTheMensFirstStarCardTwice(): ShopData = ShopData.load().apply {
    val star = (contents.single { it["code"] == "home3-men" }["components"] as List<Map<String, Any?>>)
        .single { it["customType"] == "hStar" }
    val cards = ((star["fields"] as Map<String, Any?>)["cards"] as Map<String, Any?>)["components"] as MutableList<Any?>
    cards.add(1, cards[0])
}

// Compose lays out a row it rebuilds (scrolled out and back) only when drawn: real graphics draw it, as a phone does
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeFeedTest : HomeTest() {
    @Test
    fun homeFeedShowsTheGendersWidgetsAndOpensTheirPages() {
        // an install that the stand-in's A/B test puts in the original New in: its title, subtitle and chevron in one row
        KeyValueStore.installId = "install-2"
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")

        // the universal link carries the gender
        driver.launch("https://www.shop.example/cn/shopping/women/items")
        val women = homeTexts()
        // content widgets, then what each asks of the shop: brands with new pieces, category rankings,
        // radar strategies, the stylist's products and the recommendations
        listOf(
            "Authentic", "Maison Lune", "Top in Clothing",
            "Most wished", "Brand stories", "Ada's week", "Recommended for you", "Check trench coat",
        ).forEach { assertTrue("$it: $women", it in women) }
        // the hero banner turns its pages by itself: one of them is on screen
        assertTrue(women.toString(), "Winter coats" in women || "The evening edit" in women)
        // the access message is for access members only
        assertFalse(women.toString(), "Access: your member prices" in women)

        // the promotion bar shows its messages one at a time, each whole, and moves on by itself
        val bar = listOf("Free delivery on every order", "10% off your first order")
        fun shown() = bar.filter { it in driver.texts() }.also { assertEquals(driver.texts().toString(), 1, it.size) }.single()
        val first = shown()
        driver.settleUntil { first !in driver.texts() }
        val next = shown()
        assertFalse(driver.cutTexts().toString(), next in driver.cutTexts())
        // a tap reports the message shown and its index
        driver.tap(next)
        val exit = HomeFragmentAspect.aspectOf().trackingData.homeOmni.exitInteraction.orEmpty()
        assertTrue(exit, ",${bar.indexOf(next) + 1}]|" in exit && "|$next|" in exit)
        driver.settle()
        Navigator.current.pop()
        driver.settle()

        // a tap opens the item's page: the USP details
        driver.tap("Authentic")
        driver.settle()
        assertTrue(driver.texts().toString(), "Every piece comes from the brand or its boutiques." in driver.texts())
        Navigator.current.pop()
        driver.settle()

        // New in's title reads whole beside its subtitle
        assertEquals(ABTest.BrandNewIn.CONTROL, ABTest.BrandNewIn.selectedVariant)
        driver.scrollTo("New in")
        assertFalse(driver.cutTexts().toString(), "New in" in driver.cutTexts())

        // the notice bar's "Sign in" opens the country list, whose choice asks to change the shop's country
        driver.tap("Sign in")
        driver.settleUntil { Navigator.getTopFragment() is CountryListFragment && "Hong Kong SAR" in driver.texts() }
        driver.tap("Hong Kong SAR")
        driver.settleUntil { driver.texts().any { it.startsWith("Change your shipping country to Hong Kong SAR?") } }
    }
}

class HomeMemberUpgradeTest : HomeTest() {
    @Test
    fun anAccessMemberSeesTheUpgradeOnTheHomeTabAfterTheOnboarding() {
        driver.signIn("ada@example.com")
        driver.launchAsReturningUser()
        // the start's check runs under the member's Access onboarding, which the upgrade waits for
        driver.settleUntil { "Start shopping" in driver.texts() }
        assertFalse(driver.texts().toString(), "A new version is ready" in driver.texts())

        driver.tap("Start shopping")
        driver.settleUntil { "A new version is ready" in driver.texts() }
        assertTrue(Navigator.getTopFragment() is HomeFragment)
    }
}
