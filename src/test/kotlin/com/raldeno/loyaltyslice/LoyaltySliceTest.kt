package com.raldeno.loyaltyslice

import android.net.Uri
import android.view.View
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.common.accountRepo
import com.raldeno.farfetchshop.AppTest
import com.raldeno.farfetchshop.app.TestPandaApplication
import com.raldeno.loyaltyslice.adapters.CouponType
import com.raldeno.loyaltyslice.analytics.LoyaltyCenterImpressionType
import com.raldeno.loyaltyslice.fragments.couponcenter.CouponCenterFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.AllTiersFragment
import com.raldeno.loyaltyslice.fragments.loyaltycenter.LoyaltyCenterFragment
import com.raldeno.loyaltyslice.fragments.nonaccess.NonAccessFragment
import com.raldeno.loyaltyslice.fragments.taskcenter.TaskCenterFragment
import com.raldeno.loyaltyslice.models.BrandItemUIModel
import com.raldeno.loyaltyslice.models.CouponUIModel
import com.raldeno.loyaltyslice.models.taskcenter.TaskCenterTaskModel
import com.raldeno.loyaltyslice.viewmodels.taskcenter.TaskCenterViewModel
import com.raldeno.loyaltyslice.views.AllTiersCard
import com.raldeno.appkit.common.Result
import com.raldeno.appservice.taskcenter.models.UserTask
import com.raldeno.pandakit.utils.EnrollAccessUtil
import com.raldeno.pandakit.utils.Language
import com.raldeno.pandakit.utils.isAccessUser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The loyalty slice's jobs as the app joins them: its routes through the app's deep links, its
 * pages in the tab graphs, and the shop-API stand-in behind them. One job a class: each class runs
 * in a JVM of its own, as the app's process-wide singletons carry one application into the next.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestPandaApplication::class, qualifiers = "w360dp-h640dp-xhdpi")
abstract class LoyaltySliceTest : AppTest() {

    protected fun start(user: String?, chinese: Boolean = false) {
        if (chinese) driver.useLanguage(Language.SIMPLIFIED_CHINESE.languageCode)
        user?.let(driver::signIn)
        driver.launchAsReturningUser()
        driver.tapIfShown("Start shopping")
        // a member's upgrade prompt follows the Access onboarding
        driver.tapIfShown("Later")
    }

    /** Opens [link] and waits for its page [T] on top (deep links pass through the start activity). */
    protected inline fun <reified T> open(link: String): T {
        Navigator.openUri(Uri.parse(link))
        driver.settleUntil { top is T }
        return top as T
    }

    protected val top get() = Navigator.getTopFragment()

    /** Runs the app until [done] holds, for at most 30 s (the stand-in answers on other threads). */
    protected fun eventually(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) driver.settle(1_000)
        return done()
    }

    protected fun shows(text: String) = eventually { driver.texts().any { it == text } }

}

class LoyaltyDashboardTest : LoyaltySliceTest() {
    @Test
    fun accessDashboardForMembersAndEnrolmentFromTheLandingForOthers() {
        start("bo@example.com")
        val dashboard = open<LoyaltyCenterFragment>("app://internal/access-dashboard")
        assertTrue(driver.texts().toString(), shows("Gold rewards (4)"))
        // the exclusive brands follow the rewards in the sheet
        assertTrue(eventually { dashboard.viewModel.bottomSheetItems.orEmpty().any { (it as? BrandItemUIModel)?.brandName == "Kestrel Works" } })

        // a signed-in user outside the programme is sent to the landing, and joins from there
        driver.signIn("new@example.com")
        open<NonAccessFragment>("app://internal/access-dashboard")
        assertFalse(accountRepo.user.isAccessUser)
        driver.tap("Join Access")
        assertTrue(eventually { accountRepo.user.isAccessUser })
        assertTrue(shows("Bronze rewards (2)") || shows("You are now Bronze"))

        // that onboarding seen, another non-member's enrolment is lost on the way: no onboarding is owed
        EnrollAccessUtil.isEnrollAccessOnboardingRequired = false
        driver.signIn("cy@example.com")
        open<NonAccessFragment>("app://internal/access-dashboard")
        server.stop()
        driver.tap("Join Access")
        driver.settle()
        assertFalse(EnrollAccessUtil.isEnrollAccessOnboardingRequired)
    }

}

class AccessFreeShippingTest : LoyaltySliceTest() {
    @Test
    fun activatedFreeShippingStaysInTheRewardsSheetAfterTheWelcomeGift() {
        start("bo@example.com")
        val page = open<LoyaltyCenterFragment>("app://internal/access-dashboard")
        assertTrue(driver.texts().toString(), shows("Activate now"))
        // the free shipping coupon's activation refreshes the sheet's coupons in their place
        page.viewModel.createBenefitSubscription("free-shipping")
        assertTrue(driver.texts().toString(), shows("Used 0/4"))
        assertTrue(driver.texts().toString(), shows("Promo code: WELCOME100"))
        assertEquals(listOf("Welcome gift", "Free shipping", "Kestrel Works"), page.viewModel.bottomSheetItems!!.map { (it as? CouponUIModel)?.data?.titleLabel ?: (it as BrandItemUIModel).brandName })
    }
}

class CouponCentreTest : LoyaltySliceTest() {
    @Test
    fun couponCentreClaimsAPackageWhoseCouponThenIsActive() {
        start("ada@example.com", chinese = true)
        val page = open<CouponCenterFragment>("app://internal/coupon-center")
        assertTrue(driver.texts().toString(), shows("Active (4)"))
        driver.tap("To claim (1)")
        val pkg = page.viewModel.getItems(CouponType.PACKAGE).filterIsInstance<CouponUIModel>().single().data!!
        page.viewModel.onClaimRewardPackage(pkg)
        // the claimed package's coupon is counted among the active ones, and nothing is left to claim
        assertTrue(driver.texts().toString(), shows("Active (5)"))
        assertTrue(driver.texts().toString(), shows("You have no coupons to claim"))
        // left, the page sends one page view (the fragment's onCreate binds the aspect once)
        driver.back()
        fun pageViews() = server.trackings.count { ((it as Map<*, *>)["parameters"] as Map<*, *>)["viewSubType"] == "Coupon Center" }
        assertTrue(server.trackings.toString(), eventually { pageViews() > 0 })
        assertEquals(server.trackings.toString(), 1, pageViews())
    }

}

class TaskCentreTest : LoyaltySliceTest() {
    @Test
    fun taskCentreTakesATaskAndClaimsARewardPackageForTheCouponCentre() {
        start("ada@example.com", chinese = true)
        val page = open<TaskCenterFragment>("app://internal/task-center")
        val vmField = page.javaClass.declaredFields.first { it.name.startsWith("viewModel") }.apply { isAccessible = true }
        val vm = (vmField.get(page) as Lazy<*>).value as TaskCenterViewModel
        fun task(id: String) = eventually { vm.taskCenterData.value is Result.Success }.let {
            (vm.taskCenterData.value as Result.Success).value.items.filterIsInstance<TaskCenterTaskModel>().single { it.itemId == id }
        }
        // a reward's name opens its details
        driver.tap("Canvas tote")
        assertTrue(driver.texts().toString(), shows("Reward details") && shows("A canvas tote bag"))
        driver.back()
        // an opened task of a group of several is taken once its confirmation is accepted
        vm.onTaskCtaClick(task("UT-T-1"))
        vm.confirmDialogEvent.value!!.peekContent().invoke(true)
        assertTrue(eventually { task("UT-T-1").status == UserTask.Status.CLAIMED })
        // taking it again is refused by the server, and the task stays as it is
        vm.onTaskCtaClick(task("UT-T-1"))
        assertEquals(UserTask.Status.CLAIMED, task("UT-T-1").status)
        // the finished task's reward package is claimed and then waits in the coupon centre
        vm.onTaskCtaClick(task("UT-T-2"))
        assertTrue(eventually { task("UT-T-2").status == UserTask.Status.REWARD_CLAIMED })
        // the claimed popup's button leads there
        assertTrue(driver.texts().toString(), shows("Reward claimed"))
        driver.tap("My coupons")
        assertTrue(eventually { top is CouponCenterFragment })
        assertTrue(driver.texts().toString(), shows("To claim (2)"))
    }

}

class LoyaltyTrackingTest : LoyaltySliceTest() {
    @Test
    fun accessWelcomeAndAllTiersPageViewsReachTheUpload() {
        start("bo@example.com")
        open<LoyaltyCenterFragment>("app://internal/access-dashboard")
        assertTrue(driver.texts().toString(), shows("All tiers"))
        driver.tap("All tiers")
        driver.settleUntil { top is AllTiersFragment }
        // the dashboard's impressions went out with its page view and start afresh on its next visit
        assertFalse(LoyaltyCenterImpressionType.Coupon.isImpressed)
        driver.back()
        // each page's view, sent as it is left, goes out with the tracking upload
        fun pageView(subType: String) = server.trackings.map { (it as Map<*, *>)["parameters"] as Map<*, *> }
            .firstOrNull { it["viewSubType"] == subType }
        assertTrue(server.trackings.toString(), eventually { pageView("Compare Rewards") != null })
        assertEquals("back", pageView("Compare Rewards")!!["exitInteraction"])
        assertEquals("start shopping", pageView("Access Welcome")?.get("exitInteraction"))
    }

}

class AllTiersTest : LoyaltySliceTest() {
    @Test
    fun eachTierIsACardBesideItsDotHoldingItsTextsAndItsBenefitGrid() {
        start("bo@example.com", chinese = true)
        open<LoyaltyCenterFragment>("app://internal/access-dashboard")
        assertTrue(driver.texts().toString(), shows("All tiers"))
        driver.tap("All tiers")
        driver.settleUntil { top is AllTiersFragment }
        val page = top as AllTiersFragment
        fun cards() = driver.all(page.requireView()).filterIsInstance<AllTiersCard>().map { it.binding }
        fun x(view: View) = IntArray(2).also(view::getLocationInWindow)[0]
        // from Bo's Gold down, the Private Client's card shows too
        assertTrue(eventually { cards().any { it.tvThreshold.text == "Spend ¥400,000 a year" } })
        cards().forEach { card ->
            val texts = listOf(card.ivTier, card.tvTier, card.tvThreshold, card.rvBenefit)
            // the card lies right of the timeline's dot and holds the tier's logo, texts and benefits
            assertTrue("${card.tvThreshold.text}", x(card.cardView) >= x(card.indicatorDot) + card.indicatorDot.width)
            assertTrue("${card.tvThreshold.text}", texts.all { v -> driver.all(card.cardView).contains(v) })
            // the benefits fill the width their spacing is computed for, several on a row in zh-CN
            assertEquals(page.viewModel.benefitWidth, card.rvBenefit.width)
            assertTrue((0 until card.rvBenefit.childCount).count { card.rvBenefit.getChildAt(it).top == 0 } > 1)
        }
        // the Private Client's white texts lie on its dark card
        val pc = cards().single { it.tvThreshold.text == "Spend ¥400,000 a year" }
        val cardColour = pc.cardView.cardBackgroundColor.defaultColor
        assertEquals(0xFF222222.toInt(), cardColour)
        assertEquals(0xFFFFFFFF.toInt(), pc.tvTier.currentTextColor)
        assertTrue(pc.tvThreshold.currentTextColor != cardColour)
    }
}

class LoyaltySliceRoutesTest : LoyaltySliceTest() {
    @Test
    fun sliceRoutesKeepTheirRules() {
        start(null)
        // a guest asking for the dashboard gets the landing's route, which the slice itself consumes
        assertEquals("/non-access", LoyaltySlice.parsedUri(Uri.parse("app://internal/access-dashboard"), null).path)
        assertEquals(Uri.EMPTY, LoyaltySlice.parsedUri(Uri.parse("app://internal/non-access"), null))
        // the coupon centre is zh-CN only and a reward detail needs its type: both are consumed, nothing opens
        val before = top
        assertEquals(Uri.EMPTY, LoyaltySlice.parsedUri(Uri.parse("app://internal/coupon-center?type=package"), null))
        assertEquals(Uri.EMPTY, LoyaltySlice.parsedUri(Uri.parse("app://internal/reward-detail"), null))
        driver.settle()
        assertEquals(before, top)
        // other pages pass through
        val other = Uri.parse("app://internal/bag")
        assertEquals(other, LoyaltySlice.parsedUri(other, null))
    }
}
