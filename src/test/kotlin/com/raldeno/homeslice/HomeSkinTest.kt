package com.raldeno.homeslice

import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.raldeno.appkit.navigator.Navigator
import com.raldeno.appservice.models.GenderType
import com.raldeno.farfetchshop.R
import com.raldeno.homeslice.fragments.HomeFragment
import com.raldeno.homeslice.models.LocalDateTimeType
import com.raldeno.homeslice.repos.HomeRepository
import com.raldeno.homeslice.views.pos.PosProvider
import com.raldeno.pandakit.skin.AppSkin
import com.raldeno.pandakit.skin.AppSkinRepository
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.DateTimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.annotation.GraphicsMode

/** What the Home tab keeps for a signed-in user: the chosen skin (drawn natively, so its art is sized as on a phone). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeSkinTest : HomeTest() {
    @Test
    fun skinChosenIsKeptAndShownByTheTabBar() {
        driver.launchAsReturningUser()
        driver.tapIfShown("Later")
        val homeTab = main.findViewById<BottomNavigationItemView>(R.id.home)

        // a guest's stylist skin waits for a sign-in: nothing changes
        driver.perform("tap:Skins")
        driver.perform("tap:Blue")
        driver.perform("tap:Apply")
        assertNull(get<AppSkinRepository>(AppSkinRepository::class.java).skinFlow.value)
        assertNull(main.findComposeView(homeTab))

        driver.signIn("ada@example.com")
        if (Navigator.getTopFragment() !is HomeFragment) Navigator.current.pop()
        driver.settle()
        driver.perform("tap:Skins")
        driver.perform("tap:Blue")
        driver.perform("tap:Apply")
        assertEquals(AppSkin.PRIMARY, get<AppSkinRepository>(AppSkinRepository::class.java).skinFlow.value)
        // the skin's background reaches under the promotion bar, whose texts its header theme makes white
        // (the guest's sign-in notice over the list closed first, as a user signed in at the start has none)
        driver.perform("touch:56,260")
        val list = home.requireView().findViewById<RecyclerView>(R.id.rv_home_list)
        val bar = list.children.first { list.getChildViewHolder(it) is PosProvider.PosViewHolder }
        val bottom = { view: View -> IntArray(2).also(view::getLocationInWindow)[1] + view.height }
        assertTrue(bottom(home.requireView().findViewById(R.id.iv_hero_bg)) >= bottom(bar))
        // the tab bar draws the skin's tabs, and the next start reads the kept skin
        assertNotNull(main.findComposeView(homeTab))
        assertEquals(AppSkin.PRIMARY, AppSkinRepository().skinFlow.value)
    }
}

/** The tinder swipes, kept per user, gender and day, and the day a notice was closed. */
class HomeTinderTest : HomeTest() {
    @Test
    fun tinderSwipesAreKeptPerUserGenderAndDay() {
        driver.launchAsReturningUser()
        driver.signIn("ada@example.com")
        val repository = HomeRepository()
        val cards = runBlocking { repository.fetchTinderRecommendation(GenderType.WOMAN) }
        val ids = cards.map { it.productDetail.productId }
        assertEquals(listOf("18200101", "18200103", "18200105", "18200107"), ids)

        repository.saveTinderData(ids[0], GenderType.WOMAN)
        assertEquals(ids.drop(1), repository.filterSwipedProducts(cards, GenderType.WOMAN).map { it.productDetail.productId })
        assertEquals(ids, repository.filterSwipedProducts(cards, GenderType.MAN).map { it.productDetail.productId })
        // sliding past the last card ends the cards of that gender for the day
        repository.saveTinderData(ids[1], GenderType.WOMAN, hasSlidedOver = true)
        assertTrue(repository.filterSwipedProducts(cards, GenderType.WOMAN).isEmpty())
        assertTrue(repository.hasSwipedOver(GenderType.WOMAN))
        // a day later every card comes back
        DateTimeUtils.setCurrentMillisFixed(System.currentTimeMillis() + 24 * 3600 * 1000L)
        try {
            assertFalse(repository.hasSwipedOver(GenderType.WOMAN))
            assertEquals(ids, repository.filterSwipedProducts(cards, GenderType.WOMAN).map { it.productDetail.productId })
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }

    @Test
    fun aNoticeClosedLateInTheEveningShowsAgainTheNextMorning() {
        driver.launchAsReturningUser()
        val repository = HomeRepository()
        val evening = DateTime.now().withTime(23, 0, 0, 0)
        DateTimeUtils.setCurrentMillisFixed(evening.millis)
        try {
            repository.saveLocalDateTime(LocalDateTimeType.LOGIN_NOTICE_BAR)
            assertFalse(repository.isNotShownToday(LocalDateTimeType.LOGIN_NOTICE_BAR))
            // two hours later it is the next calendar day
            DateTimeUtils.setCurrentMillisFixed(evening.plusHours(2).millis)
            assertTrue(repository.isNotShownToday(LocalDateTimeType.LOGIN_NOTICE_BAR))
        } finally {
            DateTimeUtils.setCurrentMillisSystem()
        }
    }
}
