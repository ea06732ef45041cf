package com.raldeno.accountslice

import android.content.DialogInterface
import android.graphics.Rect
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.raldeno.accountslice.fragments.AccountFragment
import com.raldeno.accountslice.fragments.CouponShareRuleFragment
import com.raldeno.accountslice.fragments.CreditFragment
import com.raldeno.accountslice.fragments.SocialCommerceCouponFragment
import com.raldeno.accountslice.fragments.address.AddressListFragment
import com.raldeno.accountslice.fragments.favoritedesigner.FavoriteDesignerFragment
import com.raldeno.accountslice.fragments.feedback.FeedbackCollectionEntranceFragment
import com.raldeno.accountslice.fragments.feedback.FeedbackCollectionFragment
import com.raldeno.accountslice.fragments.inappmessage.InAppMessageCenterFragment
import com.raldeno.accountslice.fragments.pid.PidFormFragment
import com.raldeno.accountslice.fragments.pid.PidListFragment
import com.raldeno.accountslice.fragments.referral.ReferralDashboardFragment
import com.raldeno.accountslice.fragments.referral.ReferralRewardsFragment
import com.raldeno.accountslice.fragments.setting.ChangePasswordFragment
import com.raldeno.accountslice.fragments.setting.InfoAndPwdFragment
import com.raldeno.accountslice.fragments.setting.SettingFragment
import com.raldeno.accountslice.models.ContentReminderManager
import com.raldeno.accountslice.models.UserCVWL
import com.raldeno.accountslice.viewmodels.AddressViewModel
import com.raldeno.accountslice.viewmodels.FeedbackCollectionViewModel
import com.raldeno.accountslice.viewmodels.RecommendationViewModel
import com.raldeno.appkit.common.Event
import com.raldeno.appkit.common.Result
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appkit.ui.views.TableCell
import com.raldeno.appservice.common.accountRepo
import com.raldeno.appservice.common.wishListRepo
import com.raldeno.appservice.wishlist.WishListItemAddRequest
import com.raldeno.appservice.wishlist.WishListItemDeleteRequest
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.orderslice.fragments.OrderDetailFragment
import com.raldeno.pandakit.inappmessage.InAppMessageConsumer
import com.raldeno.pandakit.utils.loggedInUserId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.LiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import org.robolectric.shadows.ShadowDialog

/**
 * The account slice's jobs as the app joins them: the Me tab, its pages by their routes and ids, their
 * view models and the shop-API stand-in behind them. One job a class: each class runs in a JVM of its own,
 * as the app's process-wide singletons carry one start's state into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class AccountSliceTest : AppTest() {

    protected fun start(user: String?) {
        user?.let(driver::signIn)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        // a member's upgrade prompt follows the Access onboarding
        driver.tapIfShown("Later")
    }

    protected fun open(link: String) {
        Navigator.openUri(Uri.parse(link))
        driver.settle()
    }

    protected val top get() = Navigator.getTopFragment()

    protected fun shows(vararg texts: String) = driver.settleUntil { driver.texts().containsAll(texts.toList()) }

    /** The page's view model behind its `by viewModel()` delegate. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T> Any.viewModel(field: String): T =
        javaClass.getDeclaredField("$field\$delegate").apply { isAccessible = true }.let { (it.get(this) as Lazy<*>).value as T }

    /** The result [live] gets for [action], once it is no longer loading. */
    protected fun <T> outcome(live: LiveData<Event<Result<T>>>, action: () -> Unit): Result<T> {
        val before = live.value
        action()
        driver.settleUntil { live.value.let { it != null && it !== before && it.peekContent() !is Result.Loading } }
        return live.value!!.peekContent()
    }
}

class MeTabTest : AccountSliceTest() {
    @Test
    fun meTabShowsAGuestTheSignInEntryAndTheSignedInUserTheirOrdersAndWallet() {
        accountRepo.clearUser() // no session left from an earlier test
        start(null)
        driver.tap("Me")
        assertTrue(top is AccountFragment)
        shows("Sign in or register")

        // signed in meanwhile: the me link with needRefresh=true redraws the page for the user
        driver.signIn("ada@example.com")
        open("app://internal/me?needRefresh=true")
        assertTrue(top is AccountFragment)
        shows("Ada Lin", "130")

        // the gear opens the settings, whose pages open by their ids
        (top as AccountFragment).onSignOut()
        driver.settle()
        assertTrue(top.toString(), top is SettingFragment)
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE) // measures the labels as drawn
class MeTabTilesTest : AccountSliceTest() {
    @Test
    fun theMeTabsTilesShowTheirLabelsInWholeWords() {
        start("ada@example.com")
        driver.tap("Me")
        val tiles = listOf("Designers", "Recently viewed", "Wishlist", "Confirming", "Shipped", "Delivered", "Returns")
        shows(*tiles.toTypedArray())
        assertEquals(emptyList<String>(), driver.cutTexts().filter { it in tiles })
    }
}

class RecentlyViewedTest : AccountSliceTest() {
    @Test
    fun thePiecesTheUserViewedShowUnderRecentlyViewed() {
        start("ada@example.com")
        // the product page's fetch counts as a view of the piece
        open("raldeno://internal/productdetail/18200103")
        driver.settleUntil { server.requests.any { it.startsWith("GET /dragon/v1/products/18200103 200") } }
        // Ada keeps recently viewed on: its switch is offered, and the Me tab's entry lists the piece
        assertTrue(RecommendationViewModel().isRecentlyViewedAvailable())
        open("app://internal/me")
        driver.tap("Recently viewed")
        shows("1 items found", "Silk slip dress")
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LatestOrderTest : AccountSliceTest() {
    @Test
    fun theMeTabsLatestOrderOpensThatOrder() {
        start("ada@example.com")
        driver.tap("Me")
        // the card is composed once the page is drawn, as a frame does
        val frame = File.createTempFile("me-frame", ".png").apply { deleteOnExit() }
        driver.settleUntil { driver.screenshot(frame); "On its way with SF Express" in driver.texts() }
        driver.tap("On its way with SF Express")
        driver.settleUntil { top is OrderDetailFragment && "AD7Q1P" in driver.texts() }
        shows("Silk slip dress", "Track")
    }
}

class AddressBookTest : AccountSliceTest() {
    @Test
    fun addressBookAddsSetsTheDefaultAndDeletes() {
        start("ada@example.com")
        open("app://internal/address-book")
        val page = top as AddressListFragment
        shows("Lin Ada", "Default billing and shipping address")
        val vm = page.viewModel<AddressViewModel>("viewModel")
        fun listed() = (outcome(vm.addressesLiveData) { vm.fetchAddresses("*") } as Result.Success).value
        // Ada's default address and the one the checkout's book adds (one book for both)
        val seeded = listed().map { it.id }
        assertEquals(2, seeded.size)

        val added = (outcome(vm.addAddressLiveData) {
            vm.addAddress(listed().first().copy(id = null, firstName = "Bo", phone = "+86-13900000002", addressLine1 = "1 Nanjing Road",
                defaultShippingAddress = false, defaultBillingAddress = false))
        } as Result.Success).value
        assertTrue(outcome(vm.shippingAddressLiveData) { vm.updateShippingAddress(added) } is Result.Success)
        // the default shipping address leads the list, and only one address is the default
        assertEquals(listOf(added.id) + seeded, listed().map { it.id })
        assertEquals(listOf(true, false, false), listed().map { it.defaultShippingAddress })

        // an edit the server refuses (no phone) is reported
        assertTrue(outcome(vm.editAddressLiveData) { vm.modifyAddress(added.copy(phone = null)) } is Result.Failure)
        assertTrue(outcome(vm.deleteAddressLiveData) { vm.deleteAddress(added) } is Result.Success)
        assertEquals(seeded, listed().map { it.id })
    }
}

class AddressFormTest : AccountSliceTest() {
    @Test
    fun addressFormRefusesAnEmptyAddressAndDeletesOneOnceConfirmed() {
        start("ada@example.com")
        open("app://internal/address-book")
        driver.perform("tap:Add a new address")
        shows("Add address")
        // the form's own checks: nothing is sent without a phone number and an address
        driver.perform("tap:Save")
        shows("Please enter a valid phone number", "Please enter the detailed address")
        driver.back()
        driver.settle()
        driver.perform("tap:Edit")
        shows("Edit address", "[Ada]")
        // a saved address passes the form's own checks
        listOf("Please enter a valid phone number", "Please use Chinese characters for this address").forEach { assertFalse(it in driver.texts()) }
        driver.perform("scroll:Delete")
        driver.perform("tap:Delete")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        driver.settleUntil { server.requests.any { it.startsWith("DELETE /dragon/v1/my/addresses/") } }
        // Ada's other address stays
        driver.settleUntil { driver.texts().count { it == "Edit" } == 1 }
    }
}

class AccountPagesTest : AccountSliceTest() {
    @Test
    fun accountPagesOpenByTheirRoutesWithTheUsersData() {
        start("ada@example.com")
        open("app://internal/credit-wallet")
        assertTrue(top is CreditFragment)
        shows("¥130.50", "+ ¥200.00")
        open("app://internal/pid-list")
        assertTrue(top is PidListFragment)
        open("app://internal/referral")
        assertTrue(top is ReferralDashboardFragment)
        open("app://internal/me-affiliate-coupon")
        assertTrue(top is SocialCommerceCouponFragment)
        open("app://internal/favorite-designer?gender=women")
        assertTrue(top is FavoriteDesignerFragment)
        // the page drawn follows the tab: the kids' recommends Sable Studio, the women's Atelier Nord
        driver.tap("Kids")
        driver.settleUntil { "Sable Studio" in driver.texts(inSight = true) && "Atelier Nord" !in driver.texts(inSight = true) }
        // its card shows the designer's piece: a picture loaded, drawn with a size
        fun pictures(view: View): List<ImageView> = (view as? ImageView)?.takeIf { it.id == R.id.iv_recommendation_goods }?.let(::listOf)
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { pictures(group.getChildAt(it)) } }.orEmpty()
        driver.settleUntil { pictures(top!!.requireView()).any { it.drawable != null && it.getGlobalVisibleRect(Rect()) } }
        driver.tap("Women")
        driver.settleUntil { "Atelier Nord" in driver.texts(inSight = true) }
        open("app://internal/message-center")
        assertTrue(top is InAppMessageCenterFragment)
    }
}

class ReferralTest : AccountSliceTest() {
    @Test
    fun referralDashboardAndRewardsShowTheReferralPromotions() {
        start("ada@example.com")
        open("app://internal/referral")
        assertTrue(top is ReferralDashboardFragment)
        shows("¥200\nfor your friend's first order", "¥100\nfor you when your friend orders")
        driver.tap("My rewards")
        driver.settle()
        assertTrue(top is ReferralRewardsFragment)
        shows("Promo code: ADAFRIEND", "Invitation reward")
    }
}

class ReferralRewardsEmptyTest : AccountSliceTest() {
    @Test
    fun noRewardsSaysSoAndItsButtonOpensTheDashboard() {
        start("bo@example.com")
        open("app://internal/referral")
        driver.tap("My rewards")
        shows("No rewards yet", "Invite friends")
        driver.tap("Invite friends")
        driver.settle()
        assertTrue(top is ReferralDashboardFragment)
    }
}

class ReferralShareTest : AccountSliceTest() {
    @Test
    fun inviteAFriendOpensTheShareSheet() {
        start("ada@example.com")
        open("app://internal/referral")
        driver.tap("Invite a friend")
        shows("Share to", "WeChat friends", "Copy link")
    }
}

class AffiliateCouponTest : AccountSliceTest() {
    @Test
    fun affiliateCouponsShowTheirOffersAndTheSharingRules() {
        start("ada@example.com")
        open("app://internal/me-affiliate-coupon")
        shows("Share a coupon", "ADA-SPRING", "¥100", "ADA-SHOES", "10% off")
        driver.tap("Sharing rules")
        driver.settle()
        assertTrue(top is CouponShareRuleFragment)
        assertTrue(driver.texts().toString(), driver.texts().any { it.startsWith("Each coupon can be shared") })
    }
}

@GraphicsMode(GraphicsMode.Mode.NATIVE) // lays the feeds' text out in lines as drawn
class MessageCenterTest : AccountSliceTest() {
    @Test
    fun aPushedMessageIsListedInTheMessageCentreAndReadThere() {
        // custom messages are taken in Simplified Chinese
        driver.useLanguage("zh_Hans")
        start("ada@example.com")
        driver.perform("""push:{"uuid":"spring-1","group":"promotion","storage":true,"title":"Spring edit",""" +
            """"content":"New pieces","link":["app://internal/search?q=new"]}""")
        open("app://internal/message-center")
        shows("Spring edit", "New pieces")
        fun read() = runBlocking { InAppMessageConsumer.inAppMsgDao!!.getInboxMsgCount(loggedInUserId, isRead = true).first() }
        assertEquals(0, read())
        driver.tap("Spring edit")
        driver.settleUntil { read() == 1 }

        // a feeds message is listed with its text cut to two lines: "View more" shows all of it and
        // "View less" cuts it again (a crash while expanding would leave the page dead)
        val text = "Silk dresses, tailored coats and leather bags from Atelier Nord and Sable Studio, " +
            "with free delivery on every order over ¥2,000 until Sunday."
        driver.perform("""push:{"uuid":"feeds-1","group":"feeds","storage":true,"title":"Summer edit","content":"$text",""" +
            """"imageURL":["http://127.0.0.1:${server.port}/images/banner.png"],"link":["app://internal/search?q=summer"]}""")
        open("app://internal/message-center")
        driver.perform("scroll:... View more")
        assertFalse(text in driver.texts())
        driver.tap("... View more")
        shows(text)
        driver.tap("View less")
        driver.settleUntil { text !in driver.texts() }
    }
}

class FeedbackTest : AccountSliceTest() {
    @Test
    fun feedbackIsSentOnlyWithinItsLength() {
        start("ada@example.com")
        open("app://internal/feedback-collection-entrance")
        assertTrue(top is FeedbackCollectionEntranceFragment)
        Navigator.current.navigate(R.id.feedbackCollectionFragment)
        driver.settle()
        val vm = (top as FeedbackCollectionFragment).viewModel<FeedbackCollectionViewModel>("viewModel")
        vm.updateContent("x".repeat(201))
        assertTrue(outcome(vm.submitResult) { vm.submitFeedback() } is Result.Failure)
        assertFalse(vm.uiState.value.submit)
        vm.updateContent("The size chart on the product page does not load.")
        assertTrue(outcome(vm.submitResult) { vm.submitFeedback() } is Result.Success)
        assertTrue(vm.uiState.value.submit)
    }
}

class ChangePasswordTest : AccountSliceTest() {
    @Test
    fun passwordChangeNeedsTheCurrentPasswordAndTwoMatchingNewOnes() {
        start("ada@example.com")
        open("app://internal/personal-info")
        assertTrue(top is InfoAndPwdFragment)
        driver.tap("Change password")
        driver.settle()
        val page = top as ChangePasswordFragment
        fun change(current: String, new: String, confirm: String) {
            driver.type("Current password", current)
            driver.type("New password", new)
            driver.type("Confirm new password", confirm)
            page.requireView().findViewById<android.view.View>(R.id.btn_reset).performClick()
            driver.settle()
        }
        fun changes() = server.requests.filter { "password-change" in it }

        // the form's own checks: the confirmation differs, so nothing is sent
        change("Secret123", "NewSecret1", "NewSecret2")
        shows("The passwords do not match")
        assertEquals(emptyList<String>(), changes())
        // a new password of digits and symbols has no letter: the rule refuses it, so nothing is sent
        change("Secret123", "12345678_[", "12345678_[")
        shows("Use 8 to 20 characters with letters and numbers")
        assertEquals(emptyList<String>(), changes())

        // the stand-in refuses a wrong current password; the page stays
        change("Wrong1234", "NewSecret1", "NewSecret1")
        driver.settleUntil { changes().size == 1 }
        assertTrue(changes().toString(), changes().single().endsWith(" 400"))
        driver.waitFor(500)
        assertTrue(top === page)

        // the right one changes it and the page closes
        change("Secret123", "NewSecret1", "NewSecret1")
        driver.settleUntil { top is InfoAndPwdFragment }
        assertTrue(changes().toString(), changes().last().endsWith(" 200") || changes().last().endsWith(" 204"))
    }
}

class PersonalIdTest : AccountSliceTest() {
    @Test
    fun personalIdsAreListedAddedThroughTheFormAndDeleted() {
        start("ada@example.com")
        // the link's list shows the IDs the preload hands it
        open("app://internal/pid-list")
        shows("ID card 310***********1234", "ID card 3101**********0021")
        driver.tapIfShown("Confirm") // a privacy update may ask first
        driver.perform("tap:Add new ID")
        val form = top as PidFormFragment
        // the form's own check: a wrong ID number is refused when the field is left
        listOf("type:Name*=林小明", "type:ID number*=123456", "type:Name*=林小明").forEach(driver::perform)
        shows("The name and number do not match")
        driver.perform("type:ID number*=110101199003074514")
        // both sides of the ID from the picker, as the photo slots take them
        listOf(R.id.view_pid_front to "red", R.id.view_pid_back to "blue").forEach { (side, colour) ->
            form.requireView().findViewById<View>(side).findViewById<View>(R.id.iv_pid).performClick()
            driver.settle()
            driver.perform("tap:Choose from album")
            if ("Allow" in driver.texts()) listOf("tap:Allow", "allow").forEach(driver::perform)
            driver.perform("pick:$colour")
        }
        driver.perform("tap:Save")
        driver.settleUntil { top !is PidFormFragment && top !is PidListFragment }

        open("app://internal/pid-list")
        shows("ID card 110***********4514", "ID card 310***********1234", "ID card 3101**********0021")
        driver.tapIfShown("Confirm") // or here: the privacy check runs when the preferences come, on no fixed step
        // the added ID (with its photos) opens to its details, which delete it
        driver.perform("tap:Details")
        driver.perform("tap:Delete")
        driver.perform("tap:Delete ID")
        driver.settleUntil { top is PidListFragment }
        shows("ID card 310***********1234")
        assertFalse(driver.texts().contains("ID card 110***********4514"))
    }
}

class SubscriptionChannelTest : AccountSliceTest() {
    @Test
    fun aTopicsChannelSwitchesAreNamedAndTurnItsChannelsOn() {
        start("ada@example.com")
        listOf("tap:Me", "open:settingFragment", "tap:Subscriptions", "tap:New arrivals and offers").forEach(driver::perform)
        // each switch sits beside its channel's name; the SMS one turns that channel on
        fun cells(view: View): List<TableCell> = (view as? TableCell)?.let(::listOf)
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { cells(group.getChildAt(it)) } }.orEmpty()
        val shown = cells(top!!.requireView()).filter { it.isShown }
        assertEquals(listOf("Push", "SMS"), shown.map { it.title.toString() })
        val sms = shown.last().trailingCustomView as SwitchCompat
        val at = IntArray(2).also(sms::getLocationInWindow)
        driver.touch(at[0] + sms.width / 2f, at[1] + sms.height / 2f)
        driver.settle()
        driver.back()
        shows("On: SMS、Push")
    }
}

class ContentReminderTest : AccountSliceTest() {
    @Test
    fun openingAListClearsItsOwnShownReminderOnly() {
        driver.useLanguage("zh_Hans") // likes are reminded in Simplified Chinese only
        start("ada@example.com")
        open("app://internal/me") // the Me tab keeps the reminders' lists
        val states = ContentReminderManager.reminderStates
        ContentReminderManager.addExposeItem(UserCVWL.Type.WISH_LIST, "w1", "http://127.0.0.1/w1.png")
        ContentReminderManager.addExposeItem(UserCVWL.Type.LIKES, "l1", "http://127.0.0.1/l1.png")
        states.values.forEach { it.hasItemExposed.value = true }
        open("app://internal/discovery/likedlist")
        assertEquals(null, states.getValue(UserCVWL.Type.LIKES).latestItem.value)
        assertEquals("w1", states.getValue(UserCVWL.Type.WISH_LIST).latestItem.value?.id)
        open("app://internal/wishlist")
        assertEquals(null, states.getValue(UserCVWL.Type.WISH_LIST).latestItem.value)
    }
}

class WishListReminderTest : AccountSliceTest() {
    @Test
    fun aPieceAddedToTheWishListIsItsReminderUntilRemoved() {
        start("ada@example.com")
        open("app://internal/me")
        val latest = ContentReminderManager.reminderStates.getValue(UserCVWL.Type.WISH_LIST).latestItem
        runBlocking { wishListRepo.addItemToWishList(WishListItemAddRequest("18200105", size = "38")) }
        driver.settle() // the event reaches its listeners on the main thread
        val added = wishListRepo.items!!.first { it.productId == "18200105" }
        assertEquals(added.id, latest.value?.id)
        runBlocking { wishListRepo.deleteWishListItem(WishListItemDeleteRequest("18200105", added.id)) }
        driver.settle()
        assertEquals(null, latest.value)
    }
}
